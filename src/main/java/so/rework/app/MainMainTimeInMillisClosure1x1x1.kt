/*
 * Composable root of the desktop application: it remembers splash visibility, the current window
 * screen, the gate decision and a pending notice, and hands these state holders to the splash
 * content. Below the splash it renders one branch per WindowScreen value. The engine, app, font
 * family and gate manager are shared through atomic references and read with get() during
 * composition, so a branch that needs them renders nothing while they are null.
 */
package so.rework.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.window.ApplicationScope

import app.rendavan.desktop.webview.WebViewEngine

import java.util.concurrent.atomic.AtomicReference

import so.rework.app.officemailgate.AnnouncementController
import so.rework.app.officemailgate.GateBlockingDialog
import so.rework.app.officemailgate.GateDecision
import so.rework.app.officemailgate.LocalAnnouncementController
import so.rework.app.officemailgate.RendaVanGateManager

/**
 * Implements a composable function type over ApplicationScope, so an instance can be passed
 * wherever such content is expected.
 */
internal class MainMainTimeInMillisClosure1x1x1(
    private val splash: String,
    private val webViewEngine: AtomicReference<WebViewEngine?>,
    private val baseApp: AtomicReference<App?>,
    private val appFontFamily: AtomicReference<FontFamily?>,
    private val gateManager: AtomicReference<RendaVanGateManager?>,
) : @Composable (ApplicationScope) -> Unit {
    @Composable
    override fun invoke(applicationScope: ApplicationScope) {
        // remember keeps these values across recompositions; the screen starts as Start, whose
        // branch draws nothing.
        val showSplash = remember { mutableStateOf(true) }
        val windowScreen = remember { mutableStateOf<WindowScreen>(WindowScreen.Start) }
        val gateDecision = remember { mutableStateOf<GateDecision>(GateDecision.None) }
        val pendingNotice = remember { mutableStateOf<GateDecision.Notice?>(null) }
        // The splash is composed alongside the chosen screen branch, not instead of it, so both
        // can be present while showSplash is true.
        if (showSplash.value) {
            SplashScreen(
                splash,
                MainMainTimeInMillisClosure1x1x1x1(
                    appFontFamily,
                    webViewEngine,
                    baseApp,
                    windowScreen,
                    showSplash,
                    gateManager,
                    gateDecision,
                    pendingNotice
                )
            )
        }
        when (val screen = windowScreen.value) {
            is WindowScreen.Error -> {
                ShowErrorMessage(
                    applicationScope,
                    screen.error
                )
            }
            WindowScreen.Main -> {
                val engine = webViewEngine.get()
                val currentApp = baseApp.get()
                if (engine != null && currentApp != null) {
                    val activeNotice = pendingNotice.value
                    // Remembered once because it only writes to the pendingNotice state object,
                    // which is itself stable across recompositions.
                    val clearNotice = remember {
                        {
                            pendingNotice.value = null
                        }
                    }
                    // Suppresses the current notice for today, then clears it.
                    val consumeNotice = {
                        gateManager.get()?.suppressNoticeToday(activeNotice?.key)
                        pendingNotice.value = null
                    }
                    // Rebuilt on every composition so it always carries the current notice;
                    // descendants read it through LocalAnnouncementController.
                    val announcementController = AnnouncementController(
                        activeNotice,
                        engine,
                        consumeNotice,
                        clearNotice
                    )
                    CompositionLocalProvider(
                        LocalAnnouncementController provides announcementController,
                        content = MainMainTimeInMillisClosure1x1x1x2(
                            currentApp,
                            applicationScope,
                            appFontFamily
                        )
                    )
                    // Remembered and run under a Unit key, so the effect starts once when Main
                    // enters composition and is cancelled when the screen changes.
                    val content = remember { MainMainTimeInMillisClosure1x1x1x3x1(showSplash) }
                    LaunchedEffect(Unit, content)
                }
            }
            // Shows the blocking dialog for the current gate decision; without an engine this
            // screen stays empty.
            WindowScreen.Gate -> {
                val engine = webViewEngine.get()
                if (engine != null) {
                    GateBlockingDialog(
                        applicationScope,
                        gateDecision.value,
                        engine
                    )
                }
            }
            WindowScreen.Start -> {
            }
        }
    }
}
