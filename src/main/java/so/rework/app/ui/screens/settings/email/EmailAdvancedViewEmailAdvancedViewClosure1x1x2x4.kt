/*
 * Fills the ListAutoAdvanced menu with one item per enum constant. Selecting an item passes that
 * option to component.updateAutoAdvanced and then clears showAutoAdvanced to close the menu.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.model.ListAutoAdvanced

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

class EmailAdvancedViewEmailAdvancedViewClosure1x1x2x4(
    private val component: EmailAdvancedComponent,
    private val showAutoAdvanced: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    
    @Composable
    override fun invoke(scope: ColumnScope) {
        // entries yields every constant in declaration order, so a new constant shows up in the
        // menu without any change here.
        ListAutoAdvanced.entries.forEach { option ->
            OxDropdownMenuItem(
                text = option.toDisplayName(),
                onClick = {
                    component.updateAutoAdvanced(option)
                    showAutoAdvanced.value = false
                }
            )
        }
    }
}
