/*
 * Defines the contract for starting and tearing down a browser engine, creating normal, incognito
 * and per-server authentication browsers, closing them, clearing auth cookies and adding
 * spell-check words.
 */
package app.rendavan.desktop.webview

import com.teamdev.jxbrowser.browser.Browser
import so.rework.app.ui.model.ServerType

interface WebViewEngine {
    fun initEngine()

    fun newBrowser(): Browser?

    fun newIncognitoBrowser(): Browser?

    fun newAuthBrowser(serverType: ServerType): Browser?

    fun closeBrowser(browser: Browser?)

    // Delayed closing browser.
    fun closeBrowserDelayed(browser: Browser?)

    fun clearAuthCookie(serverType: ServerType)

    fun destroy()

    fun addToCustomDictionary(word: String)

}
