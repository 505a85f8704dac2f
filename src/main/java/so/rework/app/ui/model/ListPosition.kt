/*
 * Describes a list scroll target: the top of a folder in a focused-inbox view, or one
 * conversation, optionally under a parent.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder

sealed interface ListPosition {
    data class MoveToTop(val folder: Folder?, val focusedInbox: FocusedInbox) : ListPosition

    data class MoveToPosition(val id: ConversationItemId, val parentId: ConversationItemId? = null) : ListPosition
}
