package so.rework.app.ui.windows

import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.EventId
import so.rework.app.ui.screens.chat.ChatDetailsConfig

// The show functions bring a matching window to the front or open a new one,
// running on the app scope.
class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val appScope: CoroutineScope,
    private val _windows: MutableStateFlow<List<AppWindow<*>>>,
) : AppRouter {

    override fun showEvent(argument: EventId) {
        appScope.launch {
            windows.value.filterIsInstance<MainWindow>().firstOrNull()?.let { window ->
                bringToMainWindow()
                window.showEvent(argument)
            }
        }
    }

    override fun showPreview(argument: Attachment) {
        appScope.launch {
            val attachment = argument.contentUri
            val previewer = windows.value.firstOrNull { window ->
                when (window) {
                    is DocumentViewerWindow -> {
                        window.argument.attachment.contentUri == attachment
                    }

                    else -> false
                }
            }

            if (previewer != null) {
                previewer.bringToFront()
            } else {
                val list = _windows.value.toMutableList()
                list += DocumentViewerWindow(
                    webViewEngine = webViewEngine,
                    router = this@DefaultAppRouter,
                    argument = DocumentViewerWindowArg(argument)
                )
                _windows.emit(list)
            }
        }
    }

    override fun showChat(argument: ChatItemEntity) {
        appScope.launch {
            windows.value.filterIsInstance<ChatDetailWindow>().firstOrNull()?.let { window ->
                bringToWindow(window)
                return@launch
            }

            windows.value.filterIsInstance<MainWindow>().firstOrNull()?.let { window ->
                bringToMainWindow()
                window.showChat(argument)
            }
        }
    }

    override fun showChatDetail(
        account: AccountEntity,
        argument: ChatDetailsConfig,
    ) {
        appScope.launch {
            val chatRoomId = argument.chatRoom.chatRoomId
            val chatDetailWindow = windows.value.firstOrNull { window ->
                when (window) {
                    is ChatDetailWindow -> {
                        window.argument.chatRoom.chatRoomId == chatRoomId
                    }

                    else -> false
                }
            }

            if (chatDetailWindow != null) {
                chatDetailWindow.bringToFront()
            } else {
                val list = _windows.value.toMutableList()
                list += ChatDetailWindow(
                    router = this@DefaultAppRouter,
                    account = account,
                    argument = argument
                )
                _windows.emit(list)
            }
        }
    }

    override fun showChatImagePreviewer(
        senderName: String,
        files: List<ChatFileEntity>,
        visibleIndex: Int,
    ) {
        appScope.launch {
            val chatImagePreviewerWindow = windows.value.firstOrNull { window ->
                when (window) {
                    is ChatImagePreviewerWindow -> {
                        window.files == files && window.visibleIndex == visibleIndex
                    }

                    else -> false
                }
            }

            if (chatImagePreviewerWindow != null) {
                chatImagePreviewerWindow.bringToFront()
            } else {
                val list = _windows.value.toMutableList()
                list += ChatImagePreviewerWindow(
                    router = this@DefaultAppRouter,
                    senderName = senderName,
                    files = files,
                    visibleIndex = visibleIndex
                )

                _windows.emit(list)
            }
        }
    }

}
