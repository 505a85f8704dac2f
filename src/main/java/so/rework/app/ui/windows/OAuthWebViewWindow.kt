/*
 * Hosts the OAuth sign-in web view. DefaultOAuthWebViewComponent gets the router, web view engine
 * and OAuthWebViewWindowArg with AppWindowClass.OAuth. view() shows OAuthWebView in a centred 560
 * by 720 dp window.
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
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.account.setup.oauth.webview.DefaultOAuthWebViewComponent
import so.rework.app.ui.screens.account.setup.oauth.webview.OAuthWebView
import so.rework.app.ui.screens.account.setup.oauth.webview.OAuthWebViewComponent

class OAuthWebViewWindow(
    webViewEngine: WebViewEngine,
    appRouter: AppRouter,
    val argument: OAuthWebViewWindowArg,
) : AppWindow<OAuthWebViewComponent>(
    appRouter,
    { lifecycle ->
        DefaultOAuthWebViewComponent(DefaultComponentContext(lifecycle), appRouter, webViewEngine, argument, AppWindowClass.OAuth)
    }
) {
    @Composable
    override fun view() {
        // Close requests launched from this scope stop if the view leaves composition.
        val scope = rememberCoroutineScope()
        // The title is a StringResource from the argument, resolved with stringResource() during
        // composition, so the caller picks the text without the window knowing it.
        delegate.view(
            title = stringResource(argument.title),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(560.dp, 720.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            OAuthWebView(rootComponent)
        }
    }
}
