/*
 * Draws the focused-inbox tab bar: at most VISIBLE_TAB_COUNT tabs sit in the row, and OverflowItem
 * looks at the remaining items to decide whether an overflow button appears and whether it carries
 * an unread dot. Neither function keeps a selection of its own. The selected tab is found by
 * equality with selectedFocusedInbox, unread tabs by membership in unreadTabs, and each tap is
 * only reported through onSelectFocusedInbox.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.FocusedInbox
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

/** Tabs shown in the focused-inbox bar before the rest go to the overflow menu. */
private const val VISIBLE_TAB_COUNT = 3

/**
 * The focused-inbox bar above the mail list: a tab for each of [focusedInboxItems] (the first ones in the bar, the
 * rest in an overflow menu), the selected one highlighted, a dot on a tab listed in [unreadTabs].
 */
@Composable
fun FocusedInboxToolbarView(
    focusedInboxItems: List<FocusedInbox>,
    selectedFocusedInbox: FocusedInbox,
    unreadTabs: List<FocusedInbox>,
    onSelectFocusedInbox: (FocusedInbox) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no items nothing is drawn at all, not even the overflow button.
    if (focusedInboxItems.isEmpty()) return
    // goneCount is the number of inline tabs: 5 items give 3, and 2 items give 2.
    val goneCount = focusedInboxItems.size.coerceAtMost(VISIBLE_TAB_COUNT)
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        focusedInboxItems.take(goneCount).forEach { focusedInbox ->
            val selected = focusedInbox == selectedFocusedInbox
            TextButton(onClick = { onSelectFocusedInbox(focusedInbox) }) {
                // The dot is skipped on the selected tab, even when that tab is listed as unread.
                BadgedBox(badge = { if (focusedInbox in unreadTabs && !selected) Badge() }) {
                    Text(
                        text = focusedInbox.toDisplayName(),
                        style = RendaVanTheme.typography.labelMedium,
                        color = if (selected) RendaVanTheme.colorScheme.font007AFF else RendaVanTheme.colorScheme.font666666,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
        // Receives goneCount so that it only looks at the items after the inline ones.
        OverflowItem(focusedInboxItems, selectedFocusedInbox, unreadTabs, onSelectFocusedInbox, goneCount)
    }
}

@Composable
private fun OverflowItem(
    focusedInboxItems: List<FocusedInbox>,
    selectedFocusedInbox: FocusedInbox,
    unreadTabs: List<FocusedInbox>,
    onSelectFocusedInbox: (FocusedInbox) -> Unit,
    goneCount: Int,
) {
    // remember keeps the same state objects across recompositions, and the lines below overwrite
    // their values on every pass, so the overflow content always reads values from the latest
    // parameters.
    val isExpandedState = remember { mutableStateOf(false) }
    val includeUnReadState = remember { mutableStateOf(false) }
    val includeMoreAreaState = remember { mutableStateOf(false) }
    val goneCountState = remember { mutableStateOf(goneCount) }
    goneCountState.value = goneCount
    // Example: 5 items with goneCount 3 give true; 3 items with goneCount 3 give false, and the
    // function then returns before drawing anything.
    includeMoreAreaState.value = goneCount < focusedInboxItems.size
    // True when any item not shown inline, such as the 4th or the 5th, is in unreadTabs.
    includeUnReadState.value = focusedInboxItems.drop(goneCount).any { it in unreadTabs }
    if (!includeMoreAreaState.value) return

    // Hands every state and the callback to
    // FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1 and composes it at once
    // with invoke().
    FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1(
        isExpandedState,
        includeUnReadState,
        includeMoreAreaState,
        focusedInboxItems,
        onSelectFocusedInbox,
        selectedFocusedInbox,
        goneCountState,
    ).invoke()
}
