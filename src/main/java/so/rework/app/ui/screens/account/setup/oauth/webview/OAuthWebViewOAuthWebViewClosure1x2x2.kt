/*
 * Configures a JxBrowser instance for an OAuth sign-in page and then starts navigation to the
 * login URL. Two callbacks are registered first: one exposes the component to every frame's
 * JavaScript as window.nfalHandler, the other refuses every save-password prompt. Both are set
 * before loadUrl, so the first page load already gets them.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import com.ninefolders.hd3.LogTimber
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback
import com.teamdev.jxbrowser.js.JsObject
import kotlinx.coroutines.CoroutineScope

internal class OAuthWebViewOAuthWebViewClosure1x2x2(
    private val browser: Browser,
    private val loginUrl: String,
    private val component: OAuthWebViewComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Expose the component as window.nfalHandler to page JS.
        browser.set(InjectJsCallback::class.java, InjectJsCallback { params: InjectJsCallback.Params ->
            val windowJs = params.frame().executeJavaScript<JsObject>("window")
            // Records whether the window object came back, for the log line only; the handler is
            // skipped when it is null.
            val rhino = windowJs != null
            if (windowJs != null) {
                windowJs.putProperty("nfalHandler", component)
            }
            LogTimber.i("[ReauthDbg][oauth] injectJs fired → nfalHandler injected=$rhino")
            // Lets the frame carry on loading after the injection.
            InjectJsCallback.Response.proceed()
        })
        // Never offer to save passwords entered on the login page.
        browser.set(SavePasswordCallback::class.java, SavePasswordCallback { _, action ->
            action.neverSave()
        })
        LogTimber.i("[ReauthDbg][oauth] loadUrl (webview start)")
        browser.navigation().loadUrl(loginUrl)
    }
}
