package so.rework.app.ui.windows

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontFamily
import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import java.util.concurrent.atomic.AtomicReference
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import so.rework.app.App
import so.rework.app.MainMainTimeInMillisClosure1x1x1x1
import so.rework.app.WindowScreen
import so.rework.app.data.ServiceLocator
import so.rework.app.officemailgate.GateDecision
import so.rework.app.officemailgate.RendaVanGateManager

/** The start (the closure main runs behind the splash) opens the window that the workspace activation allows. */
class StartWindowTest {
    // The start command passes the app folder (-Dapp.dir) that the web engine reads.
    init { if (System.getProperty("app.dir") == null) System.setProperty("app.dir", System.getProperty("user.home") + "/app") }

    /**
     * The start closure runs on Main with empty holders. It must move the screen to Main and fill
     * in the app.
     */
    private suspend fun start(): List<AppWindow<*>> = withContext(Dispatchers.Main) {
        val app = AtomicReference<App?>(null)
        val screen = mutableStateOf<WindowScreen>(WindowScreen.Start)
        MainMainTimeInMillisClosure1x1x1x1(
            AtomicReference<FontFamily?>(null), AtomicReference<WebViewEngine?>(null), app, screen,
            mutableStateOf(true), AtomicReference<RendaVanGateManager?>(null),
            mutableStateOf<GateDecision>(GateDecision.None), mutableStateOf<GateDecision.Notice?>(null),
        ).invoke()
        assertEquals(WindowScreen.Main, screen.value)
        // The !! fails the test if the closure never set the app.
        app.get()!!.appRouter.windows.value
    }

    @Test
    fun anUnactivatedWorkspaceStartsInTheExpiredWindowAndABizBlockInTheBlockWindow(): Unit = runBlocking {
        val activation = ServiceLocator.nfalManager.deviceActivateManager
        // This precondition holds: with no biz block set, the first start must open the expired
        // window.
        assertFalse(activation.isBizBlock())
        // The activation server stand-in refuses: the workspace is not active, so the start shows the expired window.
        assertIs<ExpiredWindow>(start().single())
        try {
            activation.updateWorkspaceStatus(WorkspaceActivate.BizContractTerminated)
            assertIs<BizBlockWindow>(start().single())
        } finally {
            // Runs even when the assertion fails, so later starts do not see the terminated
            // contract.
            activation.updateWorkspaceStatus(WorkspaceActivate.Deactivate)
        }
    }
}
