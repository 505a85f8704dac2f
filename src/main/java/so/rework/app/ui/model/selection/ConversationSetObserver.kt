/*
 * Callbacks for changes to a conversation selection set; onSetPopulated and onMultiToSingleChanged
 * default to doing nothing.
 */
package so.rework.app.ui.model.selection

import com.ninefolders.hd3.domain.model.virtual.Conversation

interface ConversationSetObserver {
    fun onSetEmpty()

    fun onSetChanged(set: ConversationSelectionSet)

    fun onSetPopulated(set: ConversationSelectionSet) {}

    fun onMultiToSingleChanged(conversation: Conversation) {}
}
