/*
 * A do-nothing WebViewEngine. Every method has an empty body, and each browser factory returns
 * null, so callers must cope with getting no Browser at all.
 */
package app.rendavan.desktop.webview

import com.teamdev.jxbrowser.browser.Browser
import so.rework.app.ui.model.ServerType

class FakeWebViewEngine(): WebViewEngine {
    override fun initEngine() {
    }

    /**
     * Returning null is allowed here because the interface declares every factory result as a
     * nullable Browser.
     */
    override fun newBrowser(): Browser? {
        return null
    }

    override fun closeBrowser(browser: Browser?) {
    }

    override fun newIncognitoBrowser(): Browser? {
        return null
    }

    override fun closeBrowserDelayed(browser: Browser?) {
    }

    override fun newAuthBrowser(serverType: ServerType): Browser? {
        return null
    }

    override fun clearAuthCookie(serverType: ServerType) {
    }

    override fun destroy() {
    }

    override fun addToCustomDictionary(word: String) {
    }
}
