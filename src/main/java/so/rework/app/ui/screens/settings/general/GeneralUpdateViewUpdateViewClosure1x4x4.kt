/*
 * Lists every CheckUpdateOption as a dropdown menu item in the column of the period menu. Clicking
 * an item passes it to the component and then closes the menu by setting the shared
 * showUpdatePeriod to false.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class GeneralUpdateViewUpdateViewClosure1x4x4(
    private val component: GeneralUpdateComponent,
    private val showUpdatePeriod: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // One item per enum entry, in declaration order. The scope parameter is not used.
        CheckUpdateOption.entries.forEach { option ->
            OxDropdownMenuItem(
                text = option.toDisplayName(),
                onClick = {
                    component.setUpdatePeriod(option)
                    showUpdatePeriod.value = false
                }
            )
        }
    }
}
