/*
 * Runs the desktop app's startup as a suspendable block and publishes its results through shared
 * atomic references and Compose states. It sets up Sentry and runs a setup step on the IO
 * dispatcher. It then creates and initialises the web view engine, loads the font and asks the
 * gate manager for a decision. A setup or engine failure shows the error screen, and a blocking
 * gate decision shows the gate screen. Otherwise it picks the initial window class, builds the
 * router and App, and switches to the main screen. The exits before the last one hide the splash
 * themselves, while the last one only passes the splash flag to the router's closure.
 */
package so.rework.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily

import app.rendavan.desktop.webview.RealWebViewEngine
import app.rendavan.desktop.webview.WebViewEngine

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.AppWindowClass

import io.sentry.Sentry

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.desktop.BuildConfig
import so.rework.app.officemailgate.GateDecision
import so.rework.app.officemailgate.RendaVanGateManager
import so.rework.app.system.getCurrentOs
import so.rework.app.ui.theme.loadFontFamily
import so.rework.app.ui.windows.DefaultAppRouter

internal class MainMainTimeInMillisClosure1x1x1x1(
    private val appFontFamily: AtomicReference<FontFamily?>,
    private val webViewEngine: AtomicReference<WebViewEngine?>,
    private val baseApp: AtomicReference<App?>,
    private val windowScreen: MutableState<WindowScreen>,
    private val showSplash: MutableState<Boolean>,
    private val gateManager: AtomicReference<RendaVanGateManager?>,
    private val gateDecision: MutableState<GateDecision>,
    private val pendingNotice: MutableState<GateDecision.Notice?>,
) : suspend () -> Unit {

    override suspend fun invoke() {
        Sentry.init { options ->
            options.dsn = "https://PUBLIC_KEY@o0.ingest.sentry.io/0"
            // Set tracesSampleRate to 1.0 to capture 100% of transactions for performance monitoring.
            options.tracesSampleRate = 1.0
            options.isDebug = BuildConfig.DEBUG
            // Events are sent only from non-debug builds, while debug builds get the SDK's own
            // debug logging instead.
            options.isEnabled = !BuildConfig.DEBUG
            // For example, version 1.2.3 on an OS whose name is mac gives Desktop-v1.2.3-MAC.
            val appName = "Desktop-v${BuildConfig.VERSION_NAME}-${getCurrentOs().name.uppercase()}"
            options.release = appName
        }

        try {
            // Suspends until the setup step finishes on the IO dispatcher. Any Throwable it
            // raises, errors included, is reported and ends startup on the error screen before an
            // engine exists.
            withContext(Dispatchers.IO, MainMainTimeInMillisClosure1x1x1x1x2())
        } catch (error: Throwable) {
            error.printStackTrace()
            Sentry.captureException(error)
            windowScreen.value = WindowScreen.Error(LogTimber.getStackTraceString(error))
            showSplash.value = false
            return
        }

        // The engine is published before initEngine runs, so the reference holds it even if
        // initialisation then fails.
        val engine = RealWebViewEngine().also { webViewEngine.set(it) }
        appFontFamily.set(loadFontFamily())

        try {
            engine.initEngine()
        } catch (error: Throwable) {
            // Unlike the setup failure above, this path does not print the stack trace, though the
            // trace text still reaches the error screen.
            Sentry.captureException(error)
            windowScreen.value = WindowScreen.Error(LogTimber.getStackTraceString(error))
            showSplash.value = false
            return
        }

        // ----- Forced-update / system-notice preflight -----
        val manager = RendaVanGateManager(
            ServiceLocator.context,
            BuildConfig.VERSION_NAME,
            ServiceLocator.vendor.isReleaseBuild(),
        )
        gateManager.set(manager)
        // A failing evaluation never blocks startup.
        val decision = try {
            manager.evaluate()
        } catch (e: Throwable) {
            LogTimber.wtf(e)
            GateDecision.None
        }
        // Only MaintenanceBlock / ForceUpdate block access and route to the gate screen.
        when (decision) {
            is GateDecision.MaintenanceBlock,
            is GateDecision.ForceUpdate -> {
                // The decision is stored before the screen changes, so it is already set when the
                // gate screen shows.
                gateDecision.value = decision
                windowScreen.value = WindowScreen.Gate
                showSplash.value = false
                return
            }
            is GateDecision.Notice -> {
                // A notice does not block startup; it is kept as pending.
                pendingNotice.value = decision
            }
            GateDecision.None -> Unit
        }

        val deviceActivateManager = ServiceLocator.nfalManager.deviceActivateManager
        // The checks run in order, so a device that is both biz-blocked and expired opens as
        // BizBlock.
        val initWindowClass = when {
            deviceActivateManager.isBizBlock() -> AppWindowClass.BizBlock
            deviceActivateManager.isWorkspaceExpire() -> AppWindowClass.Expired
            else -> AppWindowClass.Main
        }

        val windowStateRepository = ServiceLocator.windowStateRepository

        val windowState = windowStateRepository.getCurrentWindowState()
        webViewEngine.set(engine)

        // Create App object
        val appRouter = DefaultAppRouter(
            engine,
            windowState,
            initWindowClass,
            MainMainTimeInMillisAppRouterClosure1x1x1x1x1(showSplash),
        )
        // The App is published before windowScreen becomes Main, so code that reacts to Main finds
        // baseApp already set.
        baseApp.set(App(engine, appRouter))
        windowScreen.value = WindowScreen.Main
    }
}
