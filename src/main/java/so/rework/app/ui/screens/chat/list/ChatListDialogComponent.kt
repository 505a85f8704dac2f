/*
 * Contract for opening a chat item's detail, in place or in a window, with optional dropped files
 * or a message to show, and for closing it.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import java.nio.file.Path

interface ChatListDialogComponent {
    fun showDetailInWindow(item: ChatListItem)
    fun showDetail(item: ChatListItem, droppedFiles: List<Path>? = null)
    fun showDetail(
        chatRoom: ChatRoomEntity,
        visibleMessageId: String?,
        isThread: Boolean,
        droppedFiles: List<Path>?,
    )
    /**
     * By default the completion flag is ignored.
     */
    fun dismissDetails(onComplete: (Boolean) -> Unit = {})
}
