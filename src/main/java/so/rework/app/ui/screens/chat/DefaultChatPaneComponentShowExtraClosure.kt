/*
 * Suspend function object that builds a ChatDetailsConfig from the captured room, parent and
 * dropped files. It then activates that config in the receiver's extra panel.
 */
package so.rework.app.ui.screens.chat

import com.arkivanov.decompose.router.panels.activateExtra
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path

internal class DefaultChatPaneComponentShowExtraClosure(
    private val chatRoom: ChatRoomEntity,
    private val parent: ChatParent,
    private val dragAndDropFiles: List<Path>?,
    private val receiver: DefaultChatPaneComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // visibleMessageId stays null and visibleThread stays false, so only the room, parent and
        // files are set.
        val config = ChatDetailsConfig(chatRoom, parent, dragAndDropFiles = dragAndDropFiles)
        receiver.panelsNavigation.activateExtra(config)
    }
}
