package so.rework.app.ui.windows

import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val appNotificationManager: AppNotificationManager,
    private val localEventGateway: LocalEventGateway,
    private val appScope: CoroutineScope,
) : AppRouter {
    private val _windows = MutableStateFlow<List<AppWindow<*>>>(emptyList())
    val windows: StateFlow<List<AppWindow<*>>> = _windows

    override fun isWindowActive(windowClass: AppWindowClass): Boolean {
        return _windows.value.filter { it.windowClass == windowClass }.any { it.windowActive }
    }

    override fun isWindowActive(window: AppWindow<*>): Boolean {
        val w = _windows.value.firstOrNull { it == window }
        return w?.windowActive ?: false
    }

    override fun getActiveWebChatRoomId(): Long? {
        // Only the main window hosts web chat rooms, and only while it is active.
        val window = windows.value.firstOrNull { it is MainWindow } as? MainWindow ?: return null
        if (!window.windowActive) {
            return null
        }
        return window.getActiveWebChatRoomId()
    }

    override fun showCompose(argument: ComposeWindowArg) {
        appScope.launch {
            val window = windows.value
                .firstOrNull { it is ComposeWindow && it.argument.composeType != ComposeType.New && it.argument == argument }

            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val newWindows = _windows.value.toMutableList()
            newWindows.add(ComposeWindow(webViewEngine, this@DefaultAppRouter, argument))
            _windows.emit(newWindows)
        }
    }

    override fun showToMe(account: Account) {
        val argument = ComposeWindowArg(
            ComposeType.New,
            false,
            -1L,
            account.id,
            toList = listOf(
                Address(
                    name = account.senderName.orEmpty(),
                    email = account.emailAddress
                )
            ),
            subject = "",
            attachments = emptyList(),
        )
        showCompose(argument)
    }

    override fun showContactDetail(argument: ContactDetailWindowArg) {
        appScope.launch {
            val window = windows.value
                .filterIsInstance<ContactDetailsWindow>()
                .firstOrNull()

            if (window != null) {
                window.changeArgument(argument)
                window.bringToFront()
                return@launch
            }

            val newWindows = _windows.value.toMutableList()
            newWindows.add(ContactDetailsWindow(argument, this@DefaultAppRouter))
            _windows.emit(newWindows)
        }
    }

    override fun showEmailDetailInfo(argument: EmailDetailInfoWindowArg) {
        appScope.launch {
            val window = windows.value
                .filterIsInstance<EmailDetailInfoWindow>()
                .firstOrNull()

            if (window != null) {
                window.changeArgument(argument)
                window.bringToFront()
                return@launch
            }

            val newWindows = _windows.value.toMutableList()
            newWindows.add(EmailDetailInfoWindow(argument, this@DefaultAppRouter))
            _windows.emit(newWindows)
        }
    }

    override fun editDraft(conversation: Conversation, dirty: Boolean) {
        val emailId = conversation.id.rawId
        val scheduleId = conversation.createScheduledEmailId(conversation.timeStamp)
        val argument = ComposeWindowArg(
            ComposeType.EditDraft,
            false,
            emailId,
            conversation.accountId,
            scheduleId,
            fromNotification = false,
            dirty = dirty
        )
        appScope.launch {
            val window = windows.value
                .firstOrNull {
                    it is ComposeWindow && it.argument.composeType == ComposeType.EditDraft && it.argument == argument
                }

            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val finding = windows.value
                .firstOrNull {
                    it is ComposeWindow && it.isSameDraftId(emailId)
                }

            if (finding != null) {
                finding.bringToFront()
                return@launch
            }

            val newWindows = _windows.value.toMutableList()
            newWindows.add(ComposeWindow(webViewEngine, this@DefaultAppRouter, argument))
            _windows.emit(newWindows)
        }
    }

    override fun showOAuth(argument: OAuthWebViewWindowArg) {
        appScope.launch {
            val newWindows = _windows.value.toMutableList()
            newWindows.add(OAuthWebViewWindow(webViewEngine, this@DefaultAppRouter, argument))
            _windows.emit(newWindows)
        }
    }

}
