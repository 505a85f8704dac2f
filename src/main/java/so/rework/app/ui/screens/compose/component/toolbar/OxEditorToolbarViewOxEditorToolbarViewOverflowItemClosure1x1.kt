/*
 * Wraps the overflow button and its menu in a 32 dp ExposedDropdownMenuBox. Expansion is driven by
 * the same MutableState that OverflowItemMenuContent reads and clears, so opening here and
 * dismissing there stay in sync.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class OxEditorToolbarViewOxEditorToolbarViewOverflowItemClosure1x1(
    private val isExpandedDelegate: MutableState<Boolean>,
    private val toolbarItems: List<ToolbarAction>,
    private val goneCountDelegate: MutableState<Int>,
    private val component: EditorToolbarComponent,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each request flips the flag: from false it becomes true, and the next request makes it
        // false. Being remembered, the handler stays bound to the first delegate passed in.
        ExposedDropdownMenuBox(
            expanded = isExpandedDelegate.value,
            // Toggles the menu regardless of the requested state
            onExpandedChange = remember {
                { _: Boolean -> isExpandedDelegate.value = !isExpandedDelegate.value }
            },
            modifier = Modifier.height(32.dp),
            content = OverflowItemMenuContent(
                isExpandedDelegate = isExpandedDelegate,
                toolbarItems = toolbarItems,
                goneCountDelegate = goneCountDelegate,
                component = component
            )
        )
    }
}
