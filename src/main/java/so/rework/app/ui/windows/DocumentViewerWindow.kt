/*
 * Shows a document attachment. The factory hands the web view engine, router and argument to
 * DefaultDocumentViewerComponent, and view() renders DocumentViewerView in a centred 900 by 760 dp
 * window titled with the attachment name.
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
import so.rework.app.ui.screens.docviewer.DefaultDocumentViewerComponent
import so.rework.app.ui.screens.docviewer.DocumentViewerComponent
import so.rework.app.ui.screens.docviewer.DocumentViewerView

/**
 * argument is a property so view() can read the attachment name each time it composes.
 */
class DocumentViewerWindow(
    webViewEngine: WebViewEngine,
    router: AppRouter,
    val argument: DocumentViewerWindowArg,
) : AppWindow<DocumentViewerComponent>(
    router,
    { lifecycle ->
        DefaultDocumentViewerComponent(DefaultComponentContext(lifecycle), router, webViewEngine, argument, AppWindowClass.DocumentViewer)
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // The title is argument.attachment.name, and orEmpty() turns a null name into an empty
        // title instead of failing.
        delegate.view(
            title = argument.attachment.name.orEmpty(),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(900.dp, 760.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            DocumentViewerView(rootComponent)
        }
    }
}
