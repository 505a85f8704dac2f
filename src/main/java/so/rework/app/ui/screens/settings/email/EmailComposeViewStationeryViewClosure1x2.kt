/*
 * Provides the content of an exposed dropdown box for choosing the composer font style: an
 * outlined button anchored to the box, plus a menu whose open state is the shared showFontFamily
 * flag. The button's inner content is built by a separate closure that receives the same
 * component, font family and flag. Picking an entry reports that style's value to the component
 * and clears the flag, which closes the menu.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.compose.component.editor.ComposerFontStyle
import so.rework.app.ui.screens.compose.component.editor.toDisplayName

@OptIn(ExperimentalMaterial3Api::class)
internal class EmailComposeViewStationeryViewClosure1x2(
    private val component: EmailComposeComponent,
    private val fontFamily: String,
    private val showFontFamily: MutableState<Boolean>
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // The surrounding dropdown box toggles the menu, so the button itself does nothing on click
        OxOutlinedButton(
            onClick = {},
            modifier = with(scope) { Modifier.fillMaxWidth().menuAnchor() },
            content = EmailComposeViewStationeryViewClosure1x2x2(component, fontFamily, showFontFamily)
        )
        OxDropdownMenu(
            expanded = showFontFamily.value,
            onDismissRequest = remember { { showFontFamily.value = false } },
            modifier = with(scope) { Modifier.exposedDropdownSize() }
        ) {
            // Every ComposerFontStyle entry becomes one item, in declaration order.
            ComposerFontStyle.entries.forEach { menuFont ->
                OxDropdownMenuItem(
                    text = menuFont.toDisplayName(),
                    onClick = {
                        component.updateFontStyle(menuFont.value)
                        showFontFamily.value = false
                    }
                )
            }
        }
    }
}
