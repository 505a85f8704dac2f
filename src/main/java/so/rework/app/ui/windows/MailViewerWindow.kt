/*
 * Opens a conversation in its own window. DefaultMailViewerComponent gets the router, web view
 * engine and MailViewerWindowArg, and view() shows MailViewerView in a centred 900 by 760 dp
 * window.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.mail.viwer.DefaultMailViewerComponent
import so.rework.app.ui.screens.mail.viwer.MailViewerView

/**
 * argument stays a property because view() reads argument.conversation.subject for the title.
 */
class MailViewerWindow(
    webViewEngine: WebViewEngine,
    appRouter: AppRouter,
    val argument: MailViewerWindowArg,
) : AppWindow<DefaultMailViewerComponent>(
    appRouter,
    { lifecycle ->
        DefaultMailViewerComponent(DefaultComponentContext(lifecycle), appRouter, webViewEngine, argument, AppWindowClass.MailViewer)
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // rememberWindowState keeps position and size across recompositions, so these values apply
        // only when the state is first created.
        delegate.view(
            title = argument.conversation.subject,
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(900.dp, 760.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            MailViewerView(rootComponent)
        }
    }
}
