package so.rework.app.ui.windows

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.WindowStateInfo
import java.awt.Desktop
import java.awt.GraphicsEnvironment
import java.awt.Point
import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import so.rework.app.data.ServiceLocator
import so.rework.app.officemailgate.BizBlockController
import so.rework.app.system.RequestForegroundUseCase
import so.rework.app.system.currentOs
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.screens.DefaultAppComponent
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val windowState: WindowStateInfo?,
    private val initWindowClass: AppWindowClass,
    private val closeSplashScreen: suspend (delay: Long) -> Unit,
) : AppRouter {

    private val accountRepository = ServiceLocator.accountRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val policyRepository = ServiceLocator.policyRepository
    private val fileManager = ServiceLocator.fileManager
    private val windowStateRepository = ServiceLocator.windowStateRepository
    private val appScope = ServiceLocator.appStateManager.appScope
    private val accessDeniedMutex = Mutex()
    private val addAccountMutex = Mutex()

    private val _windows: MutableStateFlow<List<AppWindow<*>>>
    val windows: StateFlow<List<AppWindow<*>>>

    private val os = currentOs

    private val bizBlockController = BizBlockController(
        ServiceLocator.NFALManager.deviceActivateManager,
        ServiceLocator.securityPolicyManager,
        ServiceLocator.vendor
    ) {
        showBizBlock()
    }

    init {
        val initWindows: List<AppWindow<*>> = when (initWindowClass) {
            AppWindowClass.Main -> listOf(createMainWindow())
            AppWindowClass.Expired -> listOf(ExpiredWindow(this, closeSplashScreen))
            AppWindowClass.BizBlock -> listOf(BizBlockWindow(this, closeSplashScreen))
            else -> throw NPDebug.shouldNotBeHere()
        }
        _windows = MutableStateFlow(initWindows)
        windows = _windows.asStateFlow()
        bizBlockController.start(appScope)
    }

    private fun createTestWindow(): TestWindow = TestWindow(this, closeSplashScreen)

    override suspend fun showOutbox(accountId: Long) {
        val window = windows.value.firstOrNull { it is MainWindow } as? MainWindow ?: return
        window.showOutbox(accountId)
    }

    private fun createMainWindow(): MainWindow {
        val defaultAccount = accountRepository.getDefaultAccount()
        val windowSize: DpSize
        val windowPosition: WindowPosition
        val windowPlacement: WindowPlacement
        val screenStyle: AppWindowState
        val screenConfig: DefaultAppComponent.Config = if (defaultAccount != null && !defaultAccount.isInComplete) {
            val width: Float?
            val height: Float?
            val positionX: Float
            val positionY: Float
            if (windowState == null) {
                width = preferenceRepository.windowSizeWidth
                height = preferenceRepository.windowSizeHeight

                positionX = preferenceRepository.getWindowPositionX() ?: Float.NaN
                positionY = preferenceRepository.getWindowPositionY() ?: Float.NaN
            } else {
                width = windowState.width
                height = windowState.height

                positionX = windowState.x ?: Float.NaN
                positionY = windowState.y ?: Float.NaN
            }

            windowPosition = if (positionX.absoluteValue <= Float.MAX_VALUE && positionY.absoluteValue <= Float.MAX_VALUE) {
                val point = Point(positionX.toInt(), positionY.toInt())
                if (isPointInAnyMonitor(point)) {
                    WindowPosition(positionX.dp, positionY.dp)
                } else {
                    WindowPosition(Alignment.Center)
                }
            } else {
                WindowPosition(Alignment.Center)
            }

            windowSize = if (width != null && height != null) {
                if (width.absoluteValue <= Float.MAX_VALUE && height.absoluteValue <= Float.MAX_VALUE) {
                    DpSize(width.dp, height.dp)
                } else {
                    RendaVanTheme.windowSize.mainWindowInitSize
                }
            } else {
                RendaVanTheme.windowSize.mainWindowInitSize
            }

            windowPlacement = WindowPlacement.entries[preferenceRepository.getWindowPlacement()]
            screenStyle = AppWindowState.FreeScreen

            if (defaultAccount.isInComplete) {
                val policy = policyRepository.restorePolicyWithId(defaultAccount.policyKey)
                DefaultAppComponent.Config.AddAccount(defaultAccount, policy)
            } else {
                appScope.launch(Dispatchers.IO) {
                    // Clear the default account's temporary files off the main thread
                    fileManager.deleteTempFiles(defaultAccount.id)
                }
                DefaultAppComponent.Config.AppPaneMain
            }
        } else {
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
            initWindowSize = windowSize,
            initWindowPosition = windowPosition,
            windowPlacement = windowPlacement,
            windowState = screenStyle,
            screenConfig = screenConfig,
            closeSplashScreen = closeSplashScreen,
            appRouter = this
        )
    }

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

            val mutableWindows = _windows.value.toMutableList()
            mutableWindows.add(MailViewerWindow(webViewEngine, this@DefaultAppRouter, argument))
            _windows.emit(mutableWindows)
        }
    }

    override suspend fun bringToMainWindow() {
        val mainWindow = windows.value.firstOrNull {
            it is MainWindow
        } as? MainWindow

        bringToWindow(mainWindow)
    }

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

}
