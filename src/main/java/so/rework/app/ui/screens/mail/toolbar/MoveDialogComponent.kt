/*
 * Defines how a screen opens the folder-move picker and exposes it for rendering.
 */
package so.rework.app.ui.screens.mail.toolbar

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent

interface MoveDialogComponent {
    /**
     * Slot holding the picker while a move request is active, and empty otherwise.
     */
    val dialog: Value<ChildSlot<*, FolderPickerComponent>>

    fun showMove(
        title: String,
        account: Account,
        currentFolder: Folder,
        messageIds: List<ConversationItemId>,
        clearSelection: Boolean,
        currentFolderId: Long
    )
}
