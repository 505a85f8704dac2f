/*
 * Opens the details of a chat room picked from a chat list dialog, either in a separate window
 * through the app router or by passing a detail config to onSelected. Both paths load the room by
 * id on the IO dispatcher and build the config through createDetailConfig. If no room is found,
 * ChatListDialogError NotFoundChatRoom is thrown inside the launched coroutine.
 */
package so.rework.app.ui.screens.chat.list

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.ChatDetailsConfig
import so.rework.app.ui.windows.AppRouter

class DefaultChatListDialogComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val account: AccountEntity,
    private val onSelected: (ChatDetailsConfig) -> Unit = {},
    private val onDismissDetails: () -> Unit = {}
) : BaseComponent(componentContext), ChatListDialogComponent {

    // 필요할 때만 초기화
    val chatRepository: ChatAppRepository by lazy {
        ServiceLocator.chatRepository
    }

    // Only the lookup runs on IO. The router is then called on the scope's own dispatcher, and
    // because no dropped files are passed, the config gets null for them.
    override fun showDetailInWindow(item: ChatListItem) {
        coroutineScope.launch {
            val chatRoom = withContext(Dispatchers.IO) {
                chatRepository.getChatRoom(item.chatRoomId)
            }
            if (chatRoom != null) {
                val config = createDetailConfig(chatRoom, item.messageId, item.isThread)
                appRouter.showChatDetail(account, config)
            } else {
                // Thrown inside launch, so the error goes to the coroutine scope and not to
                // whoever called showDetailInWindow.
                throw ChatListDialogError(ChatListDialogError.Code.NotFoundChatRoom)
            }
        }
    }

    override fun showDetail(item: ChatListItem, droppedFiles: List<Path>?) {
        coroutineScope.launch(Dispatchers.IO) {
            val chatRoom = chatRepository.getChatRoom(item.chatRoomId)
            if (chatRoom != null) {
                // Calls the overload below, which launches a second IO coroutine to build the
                // config.
                showDetail(chatRoom, item.messageId, item.isThread, droppedFiles)
            } else {
                throw ChatListDialogError(ChatListDialogError.Code.NotFoundChatRoom)
            }
        }
    }

    override fun showDetail(
        chatRoom: ChatRoomEntity,
        visibleMessageId: String?,
        isThread: Boolean,
        droppedFiles: List<Path>?
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            val config = createDetailConfig(chatRoom, visibleMessageId, isThread, droppedFiles)
            // onSelected runs on the IO dispatcher, not on the caller's thread.
            onSelected(config)
        }
    }

    override fun dismissDetails(onComplete: (Boolean) -> Unit) {
        onDismissDetails()
    }

    private fun createDetailConfig(
        chatRoom: ChatRoomEntity,
        visibleMessageId: String?,
        isThread: Boolean,
        droppedFiles: List<Path>? = null
    ): ChatDetailsConfig {
        // The cast throws ClassCastException if the room does not implement ChatParent; the same
        // object is passed as both room and parent.
        val parent = chatRoom as ChatParent
        return ChatDetailsConfig(chatRoom, parent, visibleMessageId, isThread, droppedFiles)
    }
}
