/*
 * Builds the content of an overflow toolbar item: an exposed dropdown box whose anchor is a badged
 * view, with a menu of focused inbox choices below it. The box and the menu both read
 * isExpandedState, so they open and close together. The anchor toggles that state, while
 * dismissing the menu or picking an entry sets it to false. The badge and the anchor body are
 * built from the unread and more-area states. The menu skips the first goneCountState entries and
 * highlights the entry equal to selectedFocusedInbox.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.model.FocusedInbox
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.toOxMenuItemColors
import so.rework.app.ui.theme.RendaVanTheme

internal class FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1(
    val isExpandedState: MutableState<Boolean>,
    val includeUnReadState: MutableState<Boolean>,
    val includeMoreAreaState: MutableState<Boolean>,
    val focusedInboxItems: List<FocusedInbox>,
    val onSelectFocusedInbox: (FocusedInbox) -> Unit,
    val selectedFocusedInbox: FocusedInbox,
    val goneCountState: MutableState<Int>,
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // onExpandedChange ignores the boolean it receives and flips the current value instead.
        ExposedDropdownMenuBox(
            expanded = isExpandedState.value,
            onExpandedChange = {
                isExpandedState.value = !isExpandedState.value
            },
            content = {
                BadgedBox(
                    badge = FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1x2x1(includeUnReadState),
                    modifier = Modifier,
                    content = FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1x2x2(
                        this,
                        includeMoreAreaState,
                    ),
                )

                OxDropdownMenu(
                    expanded = isExpandedState.value,
                    onDismissRequest = {
                        isExpandedState.value = false
                    },
                    modifier = Modifier,
                    content = {
                        focusedInboxItems.forEachIndexed { index, focusedInbox ->
                            // Items before goneCount are skipped
                            if (index >= goneCountState.value) {
                                // Reached only when the index is at least goneCountState.value;
                                // with a goneCount of 2 and five items, only indices 2, 3 and 4
                                // appear.
                                val text = focusedInbox.toDisplayName()
                                // The click lambda is keyed on the callback and the item, so it is
                                // rebuilt only when either of them changes.
                                val onClick = remember(onSelectFocusedInbox, focusedInbox) {
                                    {
                                        // The menu is closed before the selection is passed on.
                                        isExpandedState.value = false
                                        onSelectFocusedInbox(focusedInbox)
                                    }
                                }
                                // Entries are compared to selectedFocusedInbox with ==, so
                                // equality of FocusedInbox decides which color an entry gets.
                                OxDropdownMenuItem(
                                    text = text,
                                    onClick = onClick,
                                    colors = MenuDefaults.toOxMenuItemColors(
                                        if (focusedInbox == selectedFocusedInbox) {
                                            RendaVanTheme.colorScheme.font007AFF
                                        } else {
                                            RendaVanTheme.colorScheme.font666666
                                        }
                                    ),
                                )
                            }
                        }
                    },
                )
            },
        )
    }
}
