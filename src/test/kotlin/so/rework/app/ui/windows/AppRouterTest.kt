package so.rework.app.ui.windows

import androidx.compose.ui.window.WindowState
import app.rendavan.desktop.webview.RealWebViewEngine
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.system.OS
import so.rework.app.system.currentOs

/** The router as the start builds it: one engine, no saved window state, the main window class. */
class AppRouterTest {
    // The start command passes the app folder (-Dapp.dir) that the web engine reads.
    init { if (System.getProperty("app.dir") == null) System.setProperty("app.dir", System.getProperty("user.home") + "/app") }

    /**
     * The router gets one initialised engine, null for the saved window state, and the main window
     * class.
     */
    private suspend fun router() = withContext(Dispatchers.Main) {
        DefaultAppRouter(RealWebViewEngine().apply { initEngine() }, null, AppWindowClass.Main) {}
    }

    /**
     * Waits up to 20 seconds for exactly count compose windows and returns them.
     */
    private suspend fun DefaultAppRouter.composeWindows(count: Int) =
        withTimeout(20_000) { windows.first { it.filterIsInstance<ComposeWindow>().size == count } }
            .filterIsInstance<ComposeWindow>()

    @Test
    fun aReplyOpensOneComposeWindowAndAskingAgainBringsItToTheFront(): Unit = runBlocking {
        val router = router()
        val reply = ComposeWindowArg(ComposeType.Reply, false, messageId = 4242, accountId = -1)
        router.showCompose(reply)
        val window = router.composeWindows(1).single()
        // bringToFrontWindow starts at 0 and is expected to reach 1 after a second request for the
        // same reply.
        assertEquals(0, window.rootComponent.bringToFrontWindow.value)

        router.showCompose(reply)
        withTimeout(20_000) { window.rootComponent.bringToFrontWindow.first { it == 1 } }
        // The repeated reply raised the existing window and added no second one.
        assertEquals(listOf(window), router.windows.value.filterIsInstance<ComposeWindow>())

        // A new message is never reused: it opens a window of its own.
        router.showCompose(reply.copy(composeType = ComposeType.New))
        router.composeWindows(2)
    }

    @Test
    fun closingTheMainWindowEndsTheAppOnlyWhereNoTrayKeepsIt(): Unit = runBlocking {
        val router = router()
        val main = router.windows.value.filterIsInstance<MainWindow>().single()
        withContext(Dispatchers.Main) {
            // This runs the main window's closure with a fresh WindowState, which closes the main
            // window in this test.
            MainWindowViewClosure6x1(main, main.rootComponent.screenStyle.value, WindowState()).invoke(this)
        }
        if (currentOs == OS.MAC) {
            // macOS: the window is only hidden; the app and its tray stay.
            assertTrue(main in router.windows.value)
            assertFalse(main._isVisible.value)
            assertFalse(router.shouldExitApp())
        } else {
            // Windows/Linux: the main window leaves and the app (tray included) is told to exit.
            assertTrue(router.windows.value.none { it.windowClass == AppWindowClass.Main })
            assertTrue(router.shouldExitApp())
        }
    }
}
