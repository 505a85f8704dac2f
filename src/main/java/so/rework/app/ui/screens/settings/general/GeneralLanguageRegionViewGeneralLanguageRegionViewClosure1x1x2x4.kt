/*
 * Column content for the language menu as a composable function object on ColumnScope. It makes
 * one OxDropdownMenuItem per entry of component.languageOptions, in list order. Clicking an entry
 * hands it to component.updateLanguage and then clears the menu flag it was given.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

// Language menu entries; the current language is marked with an icon.
internal class GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x2x4(
    private val component: GeneralLanguageRegionComponent,
    private val language: String,
    private val showLanguage: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit{
    @Composable
    override fun invoke(scope: ColumnScope) {
        return with(scope){
            // The check is placed by comparing option names, so two options with the same name
            // would both show it; getCurrentLanguage is called once for each option.
            component.languageOptions.forEach { option ->
                OxDropdownMenuItem(
                    text = option.optionName,
                    trailingIcon = if (option.optionName == component.getCurrentLanguage(language = language)?.optionName) {
                        { Icon(Icons.Default.Check, contentDescription = null) }
                    } else null,
                    onClick =  {
                        component.updateLanguage(option)
                        showLanguage.value = false
                    }
                )
            }
        }
    }
}
