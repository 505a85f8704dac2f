/*
 * Answers the page's config request through a JavaScript callback. It builds a WebChatConfig from
 * the account's host auth token, the app state's locale, date format and time format, and the
 * build type. With no account, or when any step throws, the page receives "{}" instead.
 */
package so.rework.app.ui.screens.webchat

import com.ninefolders.hd3.LogTimber
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject

import kotlin.jvm.optionals.getOrNull

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/**
 * Answers the page's config request with the account settings as JSON, or "{}" when unavailable.
 */
internal class WebChatWebViewComponentGetConfigClosure(
    private val callback: JsFunction?,
    private val component: WebChatWebViewComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no callback there is nothing to answer, so nothing runs.
        if (callback == null) return
        val accountRepo = ServiceLocator.accountRepository
        // The page's window object is passed as the callback's this. It is null when there is no
        // main frame.
        val jsThis = component.browser.mainFrame()?.getOrNull()?.executeJavaScript<JsObject?>("window")
        val serverName = if (ServiceLocator.vendor.isReleaseBuild()) "prod" else "dev"

        try {
            // The token lookup sits inside the try block, so a repository failure falls through to
            // the "{}" reply.
            val accessToken = component.account?.let { accountRepo.getOrCreateHostAuthRecv(it).nfalToken }
            if (component.account == null) {
                callback.invoke<Unit>(jsThis, "{}")
            } else {
                val locale = component.appStateManager.locale.value

                val config = WebChatConfig(
                    email = component.account!!.emailAddress ?: "",
                    workspaceId = accessToken?.workspaceId?.toLong() ?: 0,
                    pAccessToken = accessToken?.pAccessToken ?: "",
                    server = serverName,
                    dateFormat = component.appStateManager.dateFormat.value.format,
                    timeFormat = component.appStateManager.timeFormat.value.toFormat(component.appStateManager.locale.value),
                    language = locale
                )
                callback.invoke<Unit>(jsThis, config.toJson())
            }
        } catch (e: Exception) {
            LogTimber.wtf(e)
            callback.invoke<Unit>(jsThis, "{}")
        }
    }
}
