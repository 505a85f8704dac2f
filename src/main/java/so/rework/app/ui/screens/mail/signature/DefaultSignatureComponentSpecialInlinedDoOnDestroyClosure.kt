/*
 * A lifecycle callback that, on destroy, first unsubscribes the browser event subscription and
 * then has the web view engine close that browser; other lifecycle events do nothing.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.event.Subscription

internal class DefaultSignatureComponentSpecialInlinedDoOnDestroyClosure(
    private val subscription: Subscription,
    private val engine: WebViewEngine,
    private val browser: Browser,
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        subscription.unsubscribe()
        engine.closeBrowser(browser)
    }
}
