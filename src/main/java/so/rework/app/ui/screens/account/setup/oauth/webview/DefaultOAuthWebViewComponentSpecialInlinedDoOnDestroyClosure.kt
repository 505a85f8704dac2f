package so.rework.app.ui.screens.account.setup.oauth.webview

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.event.Subscription

/**
 * Lifecycle callbacks that, on destroy, unsubscribe the WebView listeners that exist,
 * unregister the default callbacks and close the component's browser.
 */
class DefaultOAuthWebViewComponentSpecialInlinedDoOnDestroyClosure(
    private val onNavStarted: Subscription?,
    private val onConsole: Subscription?,
    private val onFrameLoadFailed: Subscription?,
    private val defaultCallbacks: DefaultCallbacks<*>?,
    private val component: DefaultOAuthWebViewComponent,
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        LogTimber.i("[ReauthDbg][oauth] webview destroyed")
        // Any listener that was never created is null and skipped.
        onNavStarted?.unsubscribe()
        onConsole?.unsubscribe()
        onFrameLoadFailed?.unsubscribe()
        defaultCallbacks?.unregister()
        // Listeners and default callbacks are released before the browser is closed.
        component.engine.closeBrowser(component.browser)
    }
}
