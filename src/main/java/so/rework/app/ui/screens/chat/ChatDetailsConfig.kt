/*
 * Immutable settings for one chat detail panel: the room, its parent, an optional visible message
 * id, a thread flag and optional dropped files, handed to the extra panel when it is opened.
 */
package so.rework.app.ui.screens.chat

import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.rework.foundation.platform.Parcelable
import java.nio.file.Path

data class ChatDetailsConfig(
    val chatRoom: ChatRoomEntity,
    val chatParent: ChatParent,
    val visibleMessageId: String? = null,
    val visibleThread: Boolean = false,
    val dragAndDropFiles: List<Path>? = null

) : Parcelable
