/*
 * Opens a signature window. DefaultSignatureComponent gets the router, AppWindowClass.Signature,
 * the web view engine and SignatureWindowArg. view() shows SignatureView in a centred 760 by 600
 * dp window titled with the signature name.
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
import so.rework.app.ui.screens.mail.signature.DefaultSignatureComponent
import so.rework.app.ui.screens.mail.signature.SignatureComponent
import so.rework.app.ui.screens.mail.signature.SignatureView

class SignatureWindow(
    webViewEngine: WebViewEngine,
    appRouter: AppRouter,
    val argument: SignatureWindowArg,
) : AppWindow<SignatureComponent>(
    appRouter,
    { lifecycle ->
        DefaultSignatureComponent(DefaultComponentContext(lifecycle), appRouter, AppWindowClass.Signature, webViewEngine, argument)
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // The title is argument.signatureName, read on each composition.
        delegate.view(
            title = argument.signatureName,
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(760.dp, 600.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            SignatureView(rootComponent)
        }
    }
}
