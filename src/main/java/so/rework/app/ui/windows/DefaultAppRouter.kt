/*
 * Holds the desktop app's open windows as a state flow and opens, reuses or removes windows on
 * request. The starting list depends on the window class passed in. The main window's size,
 * position and first screen come from the saved window state or from preferences, plus the default
 * account. Most show methods launch on the app scope and look for a matching window in the current
 * list; if one is found they raise it, otherwise they copy the list, append a new window and emit
 * the copy. Access-denied and add-account changes are serialized with mutexes, and whether the app
 * should exit depends on the OS and on which window classes remain.
 */
package so.rework.app.ui.windows

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.report_problem_subject
import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.WindowStateInfo
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.platform.cypher.file.ProxyIFile
import java.awt.Desktop
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.officemailgate.BizBlockController
import so.rework.app.system.OS
import so.rework.app.system.RequestForegroundUseCase
import so.rework.app.system.currentOs
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.ExtractedEventData
import so.rework.app.ui.screens.DefaultAppComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.chat.ChatDetailsConfig
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.editor.ContactEditMode
import so.rework.app.ui.screens.settings.SettingTabConfig
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

/**
 * windowState, when not null, takes precedence over the saved preferences for the main window's
 * geometry, including on every later createMainWindow call. initWindowClass must be Main, Expired
 * or BizBlock, or construction fails. closeSplashScreen is handed to the first window built here.
 */
class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val windowState: WindowStateInfo?,
    private val initWindowClass: AppWindowClass,
    private val closeSplashScreen: suspend (delay: Long) -> Unit,
) : AppRouter {

    /**
     * These are read from ServiceLocator when the router is constructed, so the locator must be
     * set up first. They are declared above the init block because Kotlin runs property
     * initializers and init blocks in textual order, and createMainWindow uses them from init.
     */
    private val accountRepository = ServiceLocator.accountRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val policyRepository = ServiceLocator.policyRepository
    private val fileManager = ServiceLocator.fileManager
    private val windowStateRepository = ServiceLocator.windowStateRepository
    private val appScope = ServiceLocator.appStateManager.appScope
    /**
     * accessDeniedMutex wraps both showAccessDenied and dismissAccessDenied, so their
     * check-then-emit steps cannot interleave. addAccountMutex does the same for
     * completeAddAccount.
     */
    private val accessDeniedMutex = Mutex()
    private val addAccountMutex = Mutex()

    /**
     * Declared without an initializer and assigned once in init, after the initial window list has
     * been built.
     */
    private val _windows: MutableStateFlow<List<AppWindow<*>>>
    val windows: StateFlow<List<AppWindow<*>>>

    private val os = currentOs

    /**
     * The callback passed here calls showBizBlock, which swaps the whole window list for a single
     * biz-block window.
     */
    private val bizBlockController = BizBlockController(
        ServiceLocator.nfalManager.deviceActivateManager,
        ServiceLocator.securityPolicyManager,
        ServiceLocator.vendor
    ) {
        showBizBlock()
    }

    init {
        // Any other window class throws the error returned by NPDebug.shouldNotBeHere(), so the
        // router is never built with an empty list.
        val initWindows: List<AppWindow<*>> = when (initWindowClass) {
            AppWindowClass.Main -> listOf(createMainWindow())
            AppWindowClass.Expired -> listOf(ExpiredWindow(this, closeSplashScreen))
            AppWindowClass.BizBlock -> listOf(BizBlockWindow(this, closeSplashScreen))
            else -> throw NPDebug.shouldNotBeHere()
        }
        _windows = MutableStateFlow(initWindows)
        windows = _windows.asStateFlow()
        // The controller is started last, after windows exists, so a callback that reaches
        // showBizBlock reads an initialized flow.
        bizBlockController.start(appScope)
    }

    private fun createTestWindow(): TestWindow = TestWindow(this, closeSplashScreen)

    /**
     * Runs in the caller's coroutine rather than on appScope. It does nothing when no main window
     * is open.
     */
    override suspend fun showOutbox(accountId: Long) {
        val window = windows.value.firstOrNull { it is MainWindow } as? MainWindow ?: return
        window.showOutbox(accountId)
    }

    /**
     * With a default account, the geometry comes from windowState or preferences, the placement
     * comes from preferences and the screen is free. An incomplete account opens AddAccount with
     * its restored policy; otherwise the main pane opens. Without an account, a centred, floating,
     * fixed account-setup window shows either Welcome or AddAccount. Repository reads run
     * synchronously on the caller's thread.
     */
    private fun createMainWindow(): MainWindow {
        val defaultAccount = accountRepository.getDefaultAccount()
        val windowSize: DpSize
        val windowPosition: WindowPosition
        val windowPlacement: WindowPlacement
        val screenStyle: AppWindowState
        val screenConfig: DefaultAppComponent.Config = if (defaultAccount != null) {
            val width: Float?
            val height: Float?
            val positionX: Float
            val positionY: Float
            if (windowState == null) {
                width = preferenceRepository.windowSizeWidth
                height = preferenceRepository.windowSizeHeight

                // A missing coordinate becomes NaN so the finiteness check below rejects it and
                // the window is centred.
                positionX = preferenceRepository.getWindowPositionX() ?: Float.NaN
                positionY = preferenceRepository.getWindowPositionY() ?: Float.NaN
            } else {
                width = windowState.width
                height = windowState.height

                positionX = windowState.x ?: Float.NaN
                positionY = windowState.y ?: Float.NaN
            }

            // absoluteValue <= Float.MAX_VALUE is false for NaN and for both infinities, so only
            // finite pairs go on to the monitor check. For example, a saved (5000, 200) on a
            // single 1920x1080 monitor at the origin is off-screen, so the window is centred.
            windowPosition = if (positionX.absoluteValue <= Float.MAX_VALUE && positionY.absoluteValue <= Float.MAX_VALUE) {
                // toInt truncates toward zero. The same numbers are passed to the monitor check
                // and, as dp, to the window position.
                val point = Point(positionX.toInt(), positionY.toInt())
                if (isPointInAnyMonitor(point)) {
                    WindowPosition(positionX.dp, positionY.dp)
                } else {
                    WindowPosition(Alignment.Center)
                }
            } else {
                WindowPosition(Alignment.Center)
            }

            // Both dimensions must be present and finite; if either one is null or not finite, the
            // theme's default main size is used.
            windowSize = if (width != null && height != null) {
                if (width.absoluteValue <= Float.MAX_VALUE && height.absoluteValue <= Float.MAX_VALUE) {
                    DpSize(width.dp, height.dp)
                } else {
                    RendaVanTheme.windowSize.mainWindowInitSize
                }
            } else {
                RendaVanTheme.windowSize.mainWindowInitSize
            }

            // The stored value is used as an index into WindowPlacement.entries, so it must be a
            // valid ordinal; an out-of-range index throws IndexOutOfBoundsException.
            windowPlacement = WindowPlacement.entries[preferenceRepository.getWindowPlacement()]
            screenStyle = AppWindowState.FreeScreen

            // An account whose setup is not finished reopens the add-account flow, using the
            // policy restored from its policyKey.
            if (defaultAccount.isInComplete) {
                val policy = policyRepository.restorePolicyWithId(defaultAccount.policyKey)
                DefaultAppComponent.Config.AddAccount(defaultAccount, policy)
            } else {
                // The deletion is fire-and-forget; the main window is built without waiting for it
                // to finish.
                appScope.launch(Dispatchers.IO) {
                    // Clear the default account's temporary files off the main thread
                    fileManager.deleteTempFiles(defaultAccount.id)
                }
                DefaultAppComponent.Config.AppPaneMain
            }
        } else {
            // With no default account, the window opens as the fixed, centred account-setup
            // window, whatever was saved before.
            windowSize = RendaVanTheme.windowSize.accountSetupWindowInitSize
            windowPosition = WindowPosition(Alignment.Center)
            windowPlacement = WindowPlacement.Floating
            screenStyle = AppWindowState.FixedScreen
            if (preferenceRepository.getShowWelcomeScreen()) {
                DefaultAppComponent.Config.Welcome
            } else {
                DefaultAppComponent.Config.AddAccount()
            }
        }

        return MainWindow(
            webViewEngine = webViewEngine,
            defaultWindowSize = windowSize,
            defaultPosition = windowPosition,
            windowPlacement = windowPlacement,
            initializeScreenStyle = screenStyle,
            screenConfig = screenConfig,
            closeSplashScreen = closeSplashScreen,
            appRouter = this
        )
    }

    /**
     * Checks the point against each screen device's default-configuration bounds and returns on
     * the first match. It returns false when there are no screens. Rectangle.contains includes the
     * left and top edges but not the right and bottom, so (1919, 1079) is inside a (0, 0, 1920,
     * 1080) monitor but (1920, 0) is not.
     */
    private fun isPointInAnyMonitor(point: Point): Boolean {
        val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment()
        val monitors = graphicsEnvironment.screenDevices

        for (monitor in monitors) {
            val monitorBounds = monitor.defaultConfiguration.bounds
            if (monitorBounds.contains(point)) {
                return true
            }
        }

        return false
    }

    /**
     * Two viewers count as the same when their conversation ids have the same rawId; a match is
     * raised instead of being opened again.
     */
    override fun showMailViewer(argument: MailViewerWindowArg) {
        appScope.launch {
            val windows = windows.value
            val existingWindow = windows.firstOrNull {
                it is MailViewerWindow && it.argument.conversation.id.rawId == argument.conversation.id.rawId
            }

            if (existingWindow != null) {
                existingWindow.bringToFront()
                return@launch
            }

            // A new list is emitted because StateFlow drops values equal to the current one. The
            // copy differs by one window, so collectors receive it.
            val mutableWindows = _windows.value.toMutableList()
            mutableWindows.add(MailViewerWindow(webViewEngine, this@DefaultAppRouter, argument))
            _windows.emit(mutableWindows)
        }
    }

    /**
     * The app foreground request in bringToWindow still runs even when no main window exists.
     */
    override suspend fun bringToMainWindow() {
        val mainWindow = windows.value.firstOrNull {
            it is MainWindow
        } as? MainWindow

        bringToWindow(mainWindow)
    }

    /**
     * First asks the OS to bring the app forward through RequestForegroundUseCase. With a null
     * window it stops there; otherwise it shows and raises that window. The order matters because
     * raising a window may not take effect while the app itself is in the background.
     */
    suspend fun bringToWindow(window: AppWindow<*>?) {
        val desktop = Desktop.getDesktop()
        val requestForegroundUseCase = RequestForegroundUseCase(desktop)
        requestForegroundUseCase()

        if (window == null) {
            return
        }
        window.showWindow()
        window.bringToFront()
    }

    /**
     * Nothing happens without a main window. The main window is brought forward before it is told
     * to show the event.
     */
    override fun showEvent(argument: EventId) {
        appScope.launch {
            windows.value.filterIsInstance<MainWindow>().firstOrNull()?.let { window ->
                bringToMainWindow()
                window.showEvent(argument)
            }
        }
    }

    /**
     * Document viewers are matched on the attachment's contentUri, so each attachment gets at most
     * one viewer.
     */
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

    /**
     * A detail window already open for the same chat room wins and is raised through
     * bringToWindow, which also shows it. Otherwise the main window shows the chat itself. If
     * neither window exists, nothing happens.
     */
    override fun showChat(argument: ChatItemEntity) {
        appScope.launch {
            windows.value.filterIsInstance<ChatDetailWindow>().firstOrNull { it.argument.chatRoom.chatRoomId == argument.chatRoomId }?.let { window ->
                bringToWindow(window)
                return@launch
            }

            windows.value.filterIsInstance<MainWindow>().firstOrNull()?.let { window ->
                bringToMainWindow()
                window.showChat(argument)
            }
        }
    }

    /**
     * Detail windows are matched by chatRoomId. Unlike showChat, an existing window is only raised
     * with bringToFront, without the foreground request or showWindow.
     */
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

    /**
     * A previewer is reused only when its files list is equal element by element and its
     * visibleIndex is the same. The same files at index 0 and at index 2 therefore open two
     * windows.
     */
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

    /**
     * EML viewers are matched on emlFileUri, so each file gets at most one viewer.
     */
    override fun showEmlViewer(argument: EmlViewerWindowArg) {
        appScope.launch {
            val existingWindow = windows.value.find {
                it is EmlViewerWindow && it.argument.emlFileUri == argument.emlFileUri
            }

            if (existingWindow != null) {
                existingWindow.bringToFront()
            } else {
                val newWindows = _windows.value.toMutableList()
                newWindows.add(EmlViewerWindow(webViewEngine, this@DefaultAppRouter, argument))
                _windows.emit(newWindows)
            }
        }
    }

    /**
     * At most one add-account window is open at a time; a second request raises the existing one.
     */
    override fun addAccount() {
        appScope.launch {
            val existingWindow = windows.value.find { it is AddAccountWindow }

            if (existingWindow != null) {
                existingWindow.bringToFront()
            } else {
                val newWindows = _windows.value.toMutableList()
                newWindows.add(AddAccountWindow(this@DefaultAppRouter))
                _windows.emit(newWindows)
            }
        }
    }

    /**
     * Removes every add-account window. If no window of class Main is left, it builds a main
     * window, which reads the default account again, and inserts it at index 0 ahead of the
     * remaining windows. The mutex stops two concurrent completions from both adding a main
     * window.
     */
    override suspend fun completeAddAccount() {
        addAccountMutex.withLock {
            val newWindows = _windows.value.toMutableList()

            // The account has been added, so its window is closed.
            newWindows.removeAll { it is AddAccountWindow }

            if (newWindows.none { it.windowClass == AppWindowClass.Main }) {
                LogTimber.i("[ReauthDbg][exit] completeAddAccount: MainWindow 없음 → createMainWindow (계정추가 후 메인 진입)")
                newWindows.add(0, createMainWindow())
            }

            _windows.emit(newWindows)
        }
    }

    /**
     * Only one alerts window exists. When it is already open, the onEventOpen passed in this call
     * is dropped and the window keeps the callback it was created with.
     */
    override fun showReminderAlerts(onEventOpen: (EventId) -> Unit) {
        appScope.launch {
            val existingWindow = windows.value.find { it is ReminderAlertsWindow }

            if (existingWindow != null) {
                existingWindow.bringToFront()
            } else {
                val newWindows = _windows.value.toMutableList()
                newWindows.add(ReminderAlertsWindow(this@DefaultAppRouter, onEventOpen))
                _windows.emit(newWindows)
            }
        }
    }

    /**
     * Always opens a new blank compose window for the account; messageId -1 means there is no
     * source message.
     */
    override fun showCompose(accountId: Long) {
        appScope.launch {
            val newWindows = _windows.value.toMutableList()
            newWindows.add(
                ComposeWindow(
                    webViewEngine,
                    this@DefaultAppRouter,
                    ComposeWindowArg(
                        composeType = ComposeType.New,
                        meetingReplyAction = false,
                        messageId = -1,
                        accountId = accountId,
                    )
                )
            )
            _windows.emit(newWindows)
        }
    }

    /**
     * Suspends because getString loads a resource string. It goes through showCompose(argument),
     * and since the type is New, a new window always opens. accountId is -1, reportLogs is set and
     * the log file is attached wrapped in ProxyIFile.
     */
    override suspend fun showLogReporter(file: File) {
        showCompose(
            ComposeWindowArg(
                composeType = ComposeType.New,
                meetingReplyAction = false,
                messageId = -1,
                accountId = -1,
                toList = listOf(
                    Address(
                        "Support",
                        "support@company.example"
                    )
                ),
                subject = getString(Res.string.report_problem_subject),
                reportLogs = true,
                attachments = listOf(ProxyIFile(file))
            )
        )
    }

    /**
     * True when at least one window of the class is active; false when none of that class is open.
     */
    override fun isWindowActive(windowClass: AppWindowClass): Boolean {
        return _windows.value.filter { it.windowClass == windowClass }.any { it.windowActive }
    }

    /**
     * Looks the window up by equality in the current list and returns false when it is not there.
     */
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

    /**
     * Only compose windows of a type other than New are reused, and only when their argument is
     * equal to this one by ComposeWindowArg's equals. A New compose always opens another window.
     */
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

    /**
     * Builds a New compose addressed to the account's own email, with a null sender name replaced
     * by an empty string. Because the type is New, every call opens a new window.
     */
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
        // The scheduled-email id is derived from the conversation's own timestamp and is passed on
        // as part of the edit argument.
        val scheduleId = conversation.createScheduledEmailId(conversation.timeStamp)
        val argument = ComposeWindowArg(
            ComposeType.EditDraft,
            false,
            emailId,
            conversation.accountId,
            scheduleId,
            dirty = dirty
        )
        // Reuse is checked in two stages. The first looks for an EditDraft window with an equal
        // argument. The second looks for any compose window that reports the same draft id through
        // isSameDraftId, so a call whose argument differs can still land on an open window for
        // that draft.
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

    /**
     * Always appends a new OAuth window; nothing is matched or reused.
     */
    override fun showOAuth(argument: OAuthWebViewWindowArg) {
        appScope.launch {
            val newWindows = _windows.value.toMutableList()
            newWindows.add(OAuthWebViewWindow(webViewEngine, this@DefaultAppRouter, argument))
            _windows.emit(newWindows)
        }
    }

    /**
     * While an update window is open, it is raised and no move-to-application window is added.
     * Otherwise a new one is appended each time, with no check for an existing one.
     */
    override fun showMoveToApplicationWindow(argument: MoveToApplicationWindowArgs) {
        appScope.launch {
            // An open update window is brought to the front instead of adding this window.
            val updateWindow = windows.value.firstOrNull { it is UpdateWindow }
            if (updateWindow != null) {
                updateWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.add(MoveToApplicationWindow(this@DefaultAppRouter, argument))
            _windows.emit(windows)
        }
    }

    /**
     * At most one update window is open; a second request raises it and its argument is ignored.
     */
    override fun showUpdates(argument: UpdateWindowArg) {
        appScope.launch {
            val updateWindow = windows.value.firstOrNull { it is UpdateWindow }
            if (updateWindow != null) {
                updateWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.add(UpdateWindow(this@DefaultAppRouter, argument))
            _windows.emit(windows)
        }
    }

    /**
     * When no expired window exists, every open window is dropped and the expired window becomes
     * the only one, built with null instead of the splash callback. If one already exists, it is
     * raised and the other windows stay.
     */
    override fun showExpired() {
        appScope.launch {
            val expiredWindow = windows.value.firstOrNull { it is ExpiredWindow }
            if (expiredWindow != null) {
                expiredWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.clear()
            windows.add(ExpiredWindow(this@DefaultAppRouter, null))
            _windows.emit(windows)
        }
    }

    /**
     * Works the same way as showExpired: either the existing biz-block window is raised, or every
     * window is replaced by a new one built with a null splash callback.
     */
    override fun showBizBlock() {
        appScope.launch {
            val bizBlockWindow = windows.value.firstOrNull { it is BizBlockWindow }
            if(bizBlockWindow != null) {
                bizBlockWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.clear()
            windows.add(BizBlockWindow(this@DefaultAppRouter, null))
            _windows.emit(windows)
        }
    }

    /**
     * Suspends in the caller and holds accessDeniedMutex, so two concurrent calls cannot add two
     * windows. The access-denied window is appended on top of the existing windows rather than
     * replacing them. An open one is raised only when bringToFrontIfShown is true.
     */
    override suspend fun showAccessDenied(bringToFrontIfShown: Boolean) {
        return accessDeniedMutex.withLock {
            val targetWindow = windows.value.firstOrNull { it is AccessDeniedWindow }
            if (targetWindow != null) {
                if (bringToFrontIfShown) {
                    targetWindow.bringToFront()
                }
                return@withLock
            }

            val windows = _windows.value.toMutableList()
            windows.add(AccessDeniedWindow(this@DefaultAppRouter))
            _windows.emit(windows)
        }
    }

    // [IpBlock] Dismiss the IP-block overlay.  Removes the first
    // [AccessDeniedWindow] in the stack, if any; other windows are left
    // untouched.
    //
    // Serialized via [accessDeniedMutex] so rapid successive dismisses cannot
    // double-pop.  Using `firstOrNull { ... }` + `windows.value` read inside
    // the lock guarantees we operate on a fresh snapshot.
    override suspend fun dismissAccessDenied() {
        accessDeniedMutex.withLock {
            val topAccessDenied = windows.value.firstOrNull { it is AccessDeniedWindow }
            if (topAccessDenied != null) {
                LogTimber.d("[IpBlock] dismiss access-denied window")
                val newWindows = _windows.value.toMutableList()
                // remove drops the first element equal to the one found, which is that same
                // window.
                newWindows.remove(topAccessDenied)
                _windows.emit(newWindows)
            }
        }
    }

    /**
     * Without an account, the settings window is never created. The account check runs on the IO
     * dispatcher. An open settings window switches page only when an argument is given. A new
     * window with no argument opens on the account tab.
     */
    override fun showSettings(argument: SettingsWindowArg?) {
        appScope.launch {
            // Without an account there is nothing to configure, so the main
            // window is brought to the front instead.
            val hasAccount = withContext(Dispatchers.IO) { hasAccount() }
            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }
            val settingsWindow = windows.value.firstOrNull { it is SettingsWindow} as? SettingsWindow
            if (settingsWindow != null) {
                if (argument != null) {
                    settingsWindow.changeScreenPage(argument.defaultPage)
                }
                settingsWindow.bringToFront()
            } else {
                val newWindows = _windows.value.toMutableList()
                val arg = argument ?: SettingsWindowArg(SettingTabConfig.AccountConfig())
                newWindows.add(SettingsWindow(this@DefaultAppRouter, webViewEngine, arg))
                _windows.emit(newWindows)
            }
        }
    }

    /**
     * On other platforms, and for other windows on macOS, the window is removed and true is
     * returned even if it was not in the list. Whether the app then closes is decided separately
     * by shouldExitApp.
     */
    override suspend fun exit(window: AppWindow<*>): Boolean {
        // platform 이 macOS 인 경우 
        // the main window stays in the list and the call reports that
        // nothing was removed.
        if (window.windowClass == AppWindowClass.Main && os == OS.MAC) {
            return false
        }
        val newWindows = _windows.value.toMutableList()
        newWindows.remove(window)
        _windows.emit(newWindows)
        return true
    }

    /**
     * Raises the first window of that class, if any; with none open it does nothing.
     */
    override suspend fun bringToFront(windowClass: AppWindowClass) {
       val window = windows.value.firstOrNull { it.windowClass == windowClass }
       window?.bringToFront()
    }

    /**
     * Emits an empty list. On every OS, shouldExitApp then returns true, because an empty list
     * contains none of the anchor classes and is also empty.
     */
    override suspend fun exitApplication() {
        // Snapshot the current stack + log the caller's stack trace so we can
        // tell which path is tearing down the session when [exitApplication]
        // runs.
        val windowClasses = windows.value.map { it.windowClass }
        LogTimber.w(
            "[ReauthDbg][exit] exitApplication() → emit(emptyList). " +
                "before=" + windowClasses + "\n" +
                Throwable("exitApplication caller").stackTraceToString()
        )
        _windows.emit(emptyList())
    }

    /**
     * On Windows, Linux and unknown systems, the app exits once no main, expired, biz-block or
     * add-account window remains, even if other windows are still open. On macOS it exits only
     * when no windows at all remain. For example, a list holding only a compose and a settings
     * window gives true on Windows but false on macOS.
     */
    override fun shouldExitApp(): Boolean {
        val ret =
            when (os) {
                OS.UNKNOWN, OS.WINDOWS, OS.LINUX -> {
                    // Close entire application when no main, expired,
                    // biz-block or add-account window is left.
                    windows.value.none {
                        it.windowClass == AppWindowClass.Main ||
                            it.windowClass == AppWindowClass.Expired ||
                            it.windowClass == AppWindowClass.BizBlock ||
                            it.windowClass == AppWindowClass.AddAccount
                    }
                }
                OS.MAC -> windows.value.isEmpty()
            }
        if (ret) {
            LogTimber.w(
                "[ReauthDbg][exit] shouldExitApp=true os=$os " +
                    "windows=${windows.value.map { it.windowClass }}"
            )
        }
        return ret
    }

    /**
     * createMainWindow reads the default account and preferences again, but a non-null windowState
     * from construction still overrides the saved geometry.
     */
    override suspend fun appRestart() {
        // Replace every open window with a fresh main window.
        val windows = listOf(createMainWindow())
        _windows.emit(windows)
    }

    /**
     * Always opens a new event editor. Event id 0 and the given date start a new event, timed or
     * all-day depending on isAllDay.
     */
    override fun addEvent(accountId: Long, date: LocalDate, isAllDay: Boolean) {
        appScope.launch {
            val newWindows = _windows.value.toMutableList()
            // New event on the given date.
            val arg = EventEditWindowArg(0L, isAllDay, date, onlineEvent = false, duplicate = false)
            newWindows.add(EventEditWindow(webViewEngine, arg, this@DefaultAppRouter))
            _windows.emit(newWindows)
        }
    }

    /**
     * The local date-times are converted to epoch milliseconds in the system default zone. In a
     * UTC+9 zone, for example, 09:00 local becomes 00:00 UTC.
     */
    override fun addEvent(startTime: LocalDateTime, endTime: LocalDateTime) {
        appScope.launch {
            val newList = _windows.value.toMutableList()

            newList.add(
                EventEditWindow(
                    webViewEngine = webViewEngine,
                    arg = EventEditWindowArg(
                        0,
                        isAllDay = false,
                        null,
                        eventStartMillis = startTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                        eventEndMillis = endTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                        onlineEvent = false,
                        duplicate = false
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    /**
     * Start and end millis stay null when the extracted data has no date-time. The editor is
     * always new, and the screen type is passed through.
     */
    override fun addEventWithExtractedData(
        account: Account,
        eventData: ExtractedEventData,
        screenType: ScreenType
    ) {
        appScope.launch {
            val newList = _windows.value.toMutableList()
            newList.add(
                EventEditWindow(
                    webViewEngine = webViewEngine,
                    arg = EventEditWindowArg(
                        0,
                        isAllDay = eventData.allDay,
                        null,
                        eventStartMillis = eventData.startDateTime?.millis,
                        eventEndMillis = eventData.endDateTime?.millis,
                        onlineEvent = false,
                        duplicate = false,
                        eventTitle = eventData.title,
                        eventLocation = eventData.location,
                        eventNote = eventData.description,
                        attendees = eventData.attendees,
                        meetingLink = eventData.meetingLink,
                        currentScreenType = screenType
                    ),
                    router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }


    /**
     * Always appends a new editor, even for an event already being edited; the recurrence action,
     * online flag and duplicate flag are passed through as given.
     */
    override fun editEvent(
        account: Account,
        eventId: Long,
        eventStartMillis: Long?,
        eventEndMillis: Long?,
        recurrenceModifyAction: RecurrenceModifyAction,
        onlineEvent: Boolean,
        duplicate: Boolean
    ) {
        appScope.launch {
            val newList = _windows.value.toMutableList()

            newList.add(
                EventEditWindow(
                    webViewEngine = webViewEngine,
                    arg = EventEditWindowArg(
                        eventId,
                        isAllDay = false,
                        null,
                        eventStartMillis = eventStartMillis,
                        eventEndMillis = eventEndMillis,
                        recurrenceModifyAction,
                        onlineEvent,
                        duplicate
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    /**
     * Always opens a new editor in NORMAL mode with newContact set.
     */
    override fun addContact(account: Account, contact: Contact?, entryMode: EntryMode) {
        appScope.launch {
            val newList = _windows.value.toMutableList()
            newList.add(
                ContactEditWindow(
                    arg = ContactEditWindowArg(
                        account = account,
                        contact = contact,
                        entryMode = entryMode,
                        newContact = true,
                        editMode = ContactEditMode.NORMAL,
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    /**
     * Editors are matched on the contact's serverId. A null contact, or one without a serverId,
     * matches any open editor whose contact's serverId is also null.
     */
    override fun editContact(
        account: Account,
        contact: Contact?,
        entryMode: EntryMode,
        editMode: ContactEditMode
    ) {
        appScope.launch {
            // Reuse an already open editor for the same contact instead of opening a second one
            val existingWindow =
                windows.value.find { it is ContactEditWindow && it.arg.contact?.serverId == contact?.serverId }

            if (existingWindow != null) {
                existingWindow.bringToFront()
                return@launch
            }

            val newList = _windows.value.toMutableList()
            newList.add(
                ContactEditWindow(
                    arg = ContactEditWindowArg(
                        account = account,
                        contact = contact,
                        entryMode = entryMode,
                        newContact = false,
                        editMode = editMode
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    /**
     * The account check runs on the IO dispatcher. Only one signature window exists; if it is
     * open, it is raised still showing its own signature, and the key, name and body of this call
     * are ignored.
     */
    override fun showSignature(signatureKey: Long, signatureName: String, signatureBody: String) {
        appScope.launch {
            val hasAccount = withContext(Dispatchers.IO) {
                hasAccount()
            }

            // Without an account only the main window can be shown
            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }

            val window = windows.value.firstOrNull { it is SignatureWindow }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val args = SignatureWindowArg(signatureKey, signatureName, signatureBody)
            val newList = _windows.value.toMutableList()
            newList.add(SignatureWindow(webViewEngine, this@DefaultAppRouter, args))
            _windows.emit(newList)
        }
    }

    override suspend fun showEmailMigration() {

    }

    /**
     * Only one server-rule window exists across all accounts. An open one is raised still showing
     * its own account, so the account passed in is ignored.
     */
    override fun showServerRule(account: Account) {
        appScope.launch {
            val hasAccount = withContext(Dispatchers.IO) {
                hasAccount()
            }

            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }

            val window = windows.value.firstOrNull { it is ServerRuleWindow }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val args = ServerRuleWindowArg(account)
            val newList = _windows.value.toMutableList()
            newList.add(ServerRuleWindow(this@DefaultAppRouter, args))
            _windows.emit(newList)
        }
    }

    /**
     * Like showServerRule, only one window exists; an open one keeps its account and the new
     * argument is ignored.
     */
    override fun showManageSenders(account: Account) {
        appScope.launch {
            val hasAccount = withContext(Dispatchers.IO) {
                hasAccount()
            }

            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }

            val window = windows.value.firstOrNull { it is ManageSendersWindow }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val args = ManageSendersWindowArg(account)
            val newList = _windows.value.toMutableList()
            newList.add(ManageSendersWindow(this@DefaultAppRouter, args))
            _windows.emit(newList)
        }
    }

    /**
     * Synchronous repository call; the show methods above run it inside
     * withContext(Dispatchers.IO).
     */
    private fun hasAccount(): Boolean = accountRepository.hasAccount()

    /**
     * A single-instance helper keyed on window class. createWindow is called only when no window
     * of that class is open; otherwise the first one found is raised.
     */
    private fun addWindow(appWindowClass: AppWindowClass, createWindow: () -> AppWindow<*>) {
        appScope.launch {
            val window = windows.value.firstOrNull { it.windowClass == appWindowClass }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val newList = _windows.value.toMutableList()
            newList.add(createWindow())
            _windows.emit(newList)
        }
    }
}
