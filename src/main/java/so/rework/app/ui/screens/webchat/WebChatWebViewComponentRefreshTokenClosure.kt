/*
 * Refreshes the component's account token when the page asks, and returns the resulting access
 * token through a JavaScript callback. When there is no account, or when the refresh throws, the
 * callback receives an empty string instead.
 */
package so.rework.app.ui.screens.webchat

import com.ninefolders.hd3.LogTimber
import com.ninefolders.service.api.NFALRefreshTokenUpdater
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject

import kotlin.jvm.optionals.getOrNull

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/**
 * Refreshes the account's token and hands the new access token to the page, or "" on failure.
 */
internal class WebChatWebViewComponentRefreshTokenClosure(
    private val callback: JsFunction?,
    private val component: WebChatWebViewComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (callback == null) return
        val jsThis = component.browser.mainFrame()?.getOrNull()?.executeJavaScript<JsObject?>("window")

        // With no account there is nothing to refresh, so the page gets an empty token right away.
        if (component.account == null) {
            callback.invoke<Unit>(jsThis, "")
            return
        }

        try {
            val updater = NFALRefreshTokenUpdater(
                component.account!!,
                ServiceLocator.nfalManager,
                ServiceLocator,
                true
            )
            val token = updater.updateToken()
            // A null result leaves the stored token unchanged. In that case the page may receive
            // the previous access token rather than a new one.
            if (token != null) {
                component.account!!.hostAuthRecv?.nfalToken = token
            }
            callback.invoke<Unit>(jsThis, component.account!!.hostAuthRecv?.nfalToken?.pAccessToken ?: "")
        } catch (e: Exception) {
            LogTimber.wtf(e)
            callback.invoke<Unit>(jsThis, "")
        }
    }
}
