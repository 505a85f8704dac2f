/*
 * Helpers that treat child items in a conversation selection differently.
 */
package so.rework.app.extension

import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType

import so.rework.app.ui.model.selection.ConversationSelectionSet

/**
 * Returns the first child in the key set's iteration order, or null if only non-child items are
 * selected.
 */
fun ConversationSelectionSet.childFirstOrNull(): ConversationItemId? =
    keySet().firstOrNull { it.itemType == ConversationItemType.Child }

fun ConversationSelectionSet.clearChildSelectionIfNeed() {
    // Entries with a null conversation or id are kept.
    removeIf { conversation -> conversation?.id?.itemType == ConversationItemType.Child }
}
