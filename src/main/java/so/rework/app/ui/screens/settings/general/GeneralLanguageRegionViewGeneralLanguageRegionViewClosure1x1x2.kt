/*
 * Renders the language selector inside an exposed dropdown box as an outlined button registered as
 * the menu anchor, plus a dropdown menu whose visibility follows showLanguage. The button body and
 * the menu items come from two more closure objects. Each gets the same component, language and
 * showLanguage state, so opening, closing and choosing a language all act on that one shared flag.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.theme.RendaVanTheme

/** Anchor button and dropdown menu of the language selector. */
internal class GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x2(
    private val component: GeneralLanguageRegionComponent,
    private val language: String,
    private val showLanguage: MutableState<Boolean>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // with(scope) is needed because menuAnchor and exposedDropdownSize are extensions that
        // exist only on ExposedDropdownMenuBoxScope.
        with(scope) {
            // The button's own click handler is empty, and menuAnchor ties the button to the
            // enclosing box as the menu's anchor.
            OxOutlinedButton(
                {},
                Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                true,
                content = GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x2x2(component, language, showLanguage),
            )

            // remember keeps one dismiss lambda across recompositions; dismissing only sets
            // showLanguage to false, and exposedDropdownSize matches the menu width to the anchor.
            OxDropdownMenu(
                showLanguage.value,
                remember { { showLanguage.value = false } },
                Modifier
                    .exposedDropdownSize()
                    .background(RendaVanTheme.colorScheme.dropdownMenuBackground),
                DpOffset.Zero,
                content = GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x2x4(component, language, showLanguage),
            )
        }
    }
}
