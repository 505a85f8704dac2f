/*
 * Answers the page's token refresh request through a JavaScript callback, with the page window as
 * `this`. It runs an NFALRefreshTokenUpdater for the component's account and stores any new token
 * on the account's receive host auth. It then passes that host auth's access token string back to
 * the page.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.LogTimber
import com.ninefolders.service.api.NFALRefreshTokenUpdater
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class QuickAgentWebViewComponentRefreshTokenClosure(
    private val callback: JsFunction?,
    private val component: QuickAgentWebViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback ?: return
        val frame: Frame? = component.browser.mainFrame()?.getOrNull()
        val window = frame?.executeJavaScript<JsObject>("window")

        val account = component.account
        // With no account, or when the update throws, the callback receives an empty string in
        // place of a token.
        if (account == null) {
            callback.invoke<Any?>(window, "")
            return
        }
        try {
            val updater = NFALRefreshTokenUpdater(
                account,
                ServiceLocator.nfalManager,
                ServiceLocator,
                true
            )
            val nfalToken = updater.updateToken()
            // A null result keeps the token already stored on the account, so the callback
            // receives that earlier access token. An empty string is sent only when no host auth
            // or token exists.
            if (nfalToken != null) {
                account.hostAuthRecv?.nfalToken = nfalToken
            }
            val accessToken = account.hostAuthRecv?.nfalToken?.pAccessToken ?: ""
            callback.invoke<Any?>(window, accessToken)
        } catch (t: Exception) {
            LogTimber.wtf(t)
            callback.invoke<Any?>(window, "")
        }
    }
}
