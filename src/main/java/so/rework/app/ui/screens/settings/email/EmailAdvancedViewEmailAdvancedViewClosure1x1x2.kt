/*
 * Fills an exposed dropdown box with an anchor button and a menu, both driven by the shared
 * showAutoAdvanced flag, which opens the menu when true and is reset to false on dismissal.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.model.ListAutoAdvanced
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/**
 * showAutoAdvanced is shared mutable state, so writes made here are seen by the code that passed
 * it in.
 */
internal class EmailAdvancedViewEmailAdvancedViewClosure1x1x2(
    private val autoAdvanced: ListAutoAdvanced,
    private val showAutoAdvanced: MutableState<Boolean>,
    private val component: EmailAdvancedComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // with(scope) brings menuAnchor and exposedDropdownSize into reach, since they are members
        // of ExposedDropdownMenuBoxScope.
        with(scope) {
            // menuAnchor marks this button as the anchor, so the menu is positioned against it.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                content = EmailAdvancedViewEmailAdvancedViewClosure1x1x2x2(autoAdvanced, showAutoAdvanced),
            )
            // exposedDropdownSize matches the menu to the anchor's size; remember keeps one
            // dismiss lambda across recompositions.
            OxDropdownMenu(
                expanded = showAutoAdvanced.value,
                onDismissRequest = remember {
                    {
                        // Dismissal only clears the flag; the next recomposition then passes
                        // expanded = false.
                        showAutoAdvanced.value = false
                    }
                },
                modifier = Modifier.exposedDropdownSize(),
                content = EmailAdvancedViewEmailAdvancedViewClosure1x1x2x4(component, showAutoAdvanced),
            )
        }
    }
}
