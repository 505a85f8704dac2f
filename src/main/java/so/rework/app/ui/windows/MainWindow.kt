/*
 * Builds and runs the application's main desktop window, with a DefaultAppComponent as root. The
 * AppWindow base creates that root through the factory, which passes the lifecycle together with
 * the initial screen style, web view engine, router, the Main window class and the screen config.
 * view() turns the window's Compose state and the root component's flows into effects and event
 * handlers, then hands rendering to delegate.view. Visibility lives in _isVisible: showWindow and
 * the AppReopened system event both set it to true. saveWindowState stores per-monitor placement,
 * position and size for every screen style except FixedScreen.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberWindowState

import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.NetworkManager
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.WindowStateInfo
import com.ninefolders.hd3.domain.model.eventbus.NotifySyncError
import com.ninefolders.hd3.domain.model.eventbus.SystemEvent
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WindowStateRepository

import kotlin.math.absoluteValue

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.collectAsEffect
import so.rework.app.ui.appDisplayTitle
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.screens.AppScreen
import so.rework.app.ui.screens.DefaultAppComponent
import so.rework.jni.RendaVanSystem

class MainWindow(
    private val webViewEngine: WebViewEngine, 
    private val defaultWindowSize: DpSize,
    internal val defaultPosition: WindowPosition,
    private val windowPlacement: WindowPlacement,
    private val initializeScreenStyle: AppWindowState,
    private val screenConfig: DefaultAppComponent.Config,
    internal val closeSplashScreen: (suspend (Long) -> Unit)?,
    appRouter: AppRouter,
) : AppWindow<DefaultAppComponent>(
    appRouter = appRouter,
    factory = { lifecycle ->
        DefaultAppComponent(
            DefaultComponentContext(lifecycle), 
            initializeScreenStyle, 
            webViewEngine, 
            appRouter, 
            AppWindowClass.Main,
            screenConfig
        )
    }
) {
    // Each service is read from ServiceLocator once, when the window is constructed.
    internal val windowStateRepository: WindowStateRepository = ServiceLocator.windowStateRepository
    private val appStateManager: AppStateManager = ServiceLocator.appStateManager
    internal val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val networkManager: NetworkManager = ServiceLocator.networkManager
    private val chatAppManager: ChatAppManager = ServiceLocator.chatAppManager

    // Starts true, so the window is visible on first composition. view reads it only through the
    // read-only isVisible flow.
    internal val _isVisible = MutableStateFlow(true)
    private val isVisible = _isVisible.asStateFlow()
    
    suspend fun showOutbox(accountId: Long) {
        rootComponent.showOutbox(accountId)
    }
    
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        val isVisible by isVisible.collectAsState()
        
        val title = appDisplayTitle()
        // Starts as not resizable. The state holder itself is passed to the screen-style effect
        // and to onPrepare, so those closures can change it and recompose the window.
        val resizable = remember { mutableStateOf(false) }
        
        val minimumWindowSize by rootComponent.minimumWindowSize.collectAsState()

        // Remembered on first composition with the constructor defaults. The same WindowState
        // object is later passed to the effects and to the close handler.
        val windowState = rememberWindowState(
            placement = windowPlacement,
            position = defaultPosition,
            size = defaultWindowSize
        )
        val screenStyle = rootComponent.screenStyle.collectAsState().value

        // screenStyle is the only key, so this effect is cancelled and started again each time the
        // root component reports a new style.
        LaunchedEffect(screenStyle, MainWindowViewClosure(screenStyle, this, windowState, resizable))
        val exitApplication = rootComponent.exitApplication.collectAsState().value

        // The Unit key makes this run once per composition of the window. It captures the
        // screenStyle value from that first composition.
        LaunchedEffect(Unit, MainWindowViewClosure2(windowState, this, screenStyle))

        // Restarts whenever the root component's exitApplication value changes.
        LaunchedEffect(exitApplication, MainWindowViewClosure3(exitApplication, this))

        // Handles every system event the app state manager emits. Events not named in the when
        // fall through to the background flag below.
        appStateManager.systemEvent.collectAsEffect { event ->
            when (event) {
                SystemEvent.AppReopened -> {
                    _isVisible.emit(true)
                }
                SystemEvent.SystemAwoke -> {
                    ServiceLocator.wakeUp()
                }
                SystemEvent.AppRaisedToForeground -> {
                    checkNetworkConnection()
                }
                else -> Unit
            }

            // Runs after every event, so any event other than AppMovedToBackground resets the flag
            // to false. For example, SystemAwoke reports the app as not in the background.
            chatAppManager.setAppMovedToBackground(event == SystemEvent.AppMovedToBackground)
        }

        // Runs once, and only on dev builds. It stops early when there is no RendaVanSystem
        // instance or no move status. The dialog opens only when a move is advised and the user
        // has not suppressed it.
        LaunchedEffect(Unit) {
            if (ServiceLocator.vendor.isDevBuild()) {
                val applicationChecker = RendaVanSystem.getInstance()
                val status = applicationChecker?.checkShouldMoveToApplications() ?: return@LaunchedEffect
                val shouldShowDialog = status.shouldMove && !preferenceRepository.suppressMoveToApplicationsDialog
                if (shouldShowDialog) {
                    appRouter.showMoveToApplicationWindow(
                        MoveToApplicationWindowArgs(
                            needsAuthorization = status.needsAuthorization,
                            isInDownloadsFolder = status.isInDownloads,
                            isUserApplications = status.isUserApplications
                        )
                    )
                }
            }
        }

        delegate.view(
            title = title,
            exitApplication = exitApplication,
            resizable = resizable.value,
            visible = isVisible,
            minimumWindowSize = minimumWindowSize,
            windowState = windowState,
            onCloseRequest = {
                scope.launch(block = MainWindowViewClosure6x1(this, screenStyle, windowState))
            },
            onPrepare = MainWindowViewClosure7(screenStyle, this, resizable),
            onWindowKeyEvent = { event: KeyEvent ->
                rootComponent.doShortcut(event)
                false // if we return true, the event is not dispatched anymore to TextField and buttons
            },
        ) {
            // Runs the style closure on the window scope first, then draws AppScreen. Its callback
            // calls closeSplashScreen with 0 when one was supplied.
            MainWindowViewClosure8(screenStyle, this@MainWindow).invoke(this)
            AppScreen(rootComponent) {
                closeSplashScreen?.invoke(0)
            }
        }
    }

    // Brings back a hidden window by setting the shared visibility flow. This is the same effect
    // as the AppReopened event.
    override suspend fun showWindow() {
        _isVisible.emit(true)
    }

    // Nothing is saved for FixedScreen. The state is stored under the monitor layout that is
    // current at call time. Placement is saved as the WindowPlacement ordinal, so it must be read
    // back against the same enum order. Width and height are saved as they are, without checks.
    internal suspend fun saveWindowState(screenStyle: AppWindowState, windowState: WindowState) {
        if (screenStyle != AppWindowState.FixedScreen) {
            val monitor = windowStateRepository.currentMonitorsInfo

            // Non-finite coordinates (unspecified position) are stored as null
            windowStateRepository.updateWindowState(
                monitor,
                WindowStateInfo(
                    monitorId = monitor.id,
                    placement = windowState.placement.ordinal,
                    x = windowState.position.x.value.takeIf { it.absoluteValue <= Float.MAX_VALUE },
                    y = windowState.position.y.value.takeIf { it.absoluteValue <= Float.MAX_VALUE },
                    width = windowState.size.width.value,
                    height = windowState.size.height.value,
                )
            )
        }
    }
    
    // Like showOutbox, showChat and getActiveWebChatRoomId, this only forwards to the root
    // component.
    suspend fun showEvent(argument: EventId) {
        rootComponent.showEvent(argument)
    }
    
    suspend fun showChat(argument: ChatItemEntity) {
        rootComponent.showChat(argument)
    }
    
    fun getActiveWebChatRoomId(): Long? {
        return rootComponent.getActiveWebChatRoomId()
    }
    
    // Called when the app is raised to the foreground. The OS is queried only while a
    // NetworkNotConnectedError is pending, and nothing happens without a RendaVanSystem instance.
    // The reachability result is passed to the network manager, which can then clear or keep that
    // error.
    fun checkNetworkConnection() {
        val notifyNetworkError = appStateManager.notifySyncError.value.any {
            it.type == NotifySyncError.NetworkNotConnectedError
        }

        if (notifyNetworkError) {
            val applicationChecker = RendaVanSystem.getInstance()
            if (applicationChecker != null) {
                val connected = applicationChecker.isNetworkReachable()
                networkManager.setOSNetworkReachabilityState(connected)
            }
        }
    }
}
