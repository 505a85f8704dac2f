/*
 * Emits one tab per entry from the component's tab list, marks the one whose position equals the
 * selected index, and reports taps back to the component by that same position.
 */
package so.rework.app.ui.screens.officenote

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.tabs.OxTab

internal class OfficeNotePickerDialogOfficeNotePickerDialogClosure5x2x1x1(
    private val component: OfficeNotePickerComponent,
    private val selectedIdx: State<Int>
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        component.getTabEntries().forEachIndexed { index, stringRes ->
            OxTab(
                stringResource(stringRes),
                selected = index == selectedIdx.value,
                onClick = {
                    component.updateTabIndex(index)
                })
        }
    }
}
