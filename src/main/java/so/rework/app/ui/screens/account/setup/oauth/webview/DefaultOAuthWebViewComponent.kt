/*
 * Hosts an OAuth sign-in page in an embedded browser and turns what the page reports into a single
 * result for the window argument's callback or its biz-block handler. The init block clears auth
 * cookies for the server type and creates the auth browser. It then subscribes to navigation,
 * console and frame-load-failure events and registers popup and external-app callbacks; the
 * destroy hook releases all of them and closes the browser. Results arrive either through
 * postMessage, called from page JavaScript, or through a console line carrying a biz error code.
 * Both paths end by launching setOpen(false), and a one-way latch limits console handling to one
 * code.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.service.network.normalizeBiz494Code
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed
import com.teamdev.jxbrowser.navigation.event.NavigationStarted
import java.net.URLDecoder
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.registerDefaultCallbacks
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.OAuthWebViewWindowArg

/**
 * Web actions are delegated to a default DefaultWebActionComponent built with the mail pane screen
 * type unless the caller passes another one.
 */
class DefaultOAuthWebViewComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    val engine: WebViewEngine,
    val argument: OAuthWebViewWindowArg,
    appWindowClass: AppWindowClass,
    private val webActionComponent: WebActionComponent = DefaultWebActionComponent(
        appRouter,
        ScreenType(AppPane.MailPane),
        -1L
    ),
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), OAuthWebViewComponent, WebActionComponent by webActionComponent {

    /**
     * Used only by the popup callback to open popup targets in the system browser.
     */
    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))
    /**
     * Starts as null, and callers read it only through the read-only selectionWebItem view below.
     */
    internal val _selectionWebItem: MutableStateFlow<WebContextParam?> = MutableStateFlow(null)
    override val selectionWebItem: StateFlow<WebContextParam?> = _selectionWebItem.asStateFlow()

    override val url: String = argument.url

    /**
     * Assigned once in init; every later use goes through ?. in case the engine returns no
     * browser.
     */
    override val browser: Browser?

    // Latch: only the first biz code seen in the console is handled.
    private var bizHandledFromConsole = false

    init {
        // Cookies for this server type are cleared before the browser for that same type is
        // created.
        engine.clearAuthCookie(argument.serverType)

        browser = engine.newAuthBrowser(argument.serverType)
        browser?.settings()?.showScrollbars()

        browser?.let {
            // The menu request is answered with tell.close() right away, while the closure's own
            // work runs later on the component scope.
            it.set(ShowContextMenuCallback::class.java) { params, tell ->
                coroutineScope.launch {
                    DefaultOAuthWebViewComponentClosure1x1(this@DefaultOAuthWebViewComponent, params).invoke(this)
                }
                tell.close()
            }
        }

        // Log navigation and treat a passzero access_denied redirect as a sign-in failure
        val onNavStarted = browser?.navigation()?.on(NavigationStarted::class.java) { event ->
            val u = event.url()
            // Only the masked URL is logged, so a query carrying an auth code never reaches the
            // log.
            LogTimber.i("[ReauthDbg][oauth] navStarted: ${u.maskUrl()}")
            // Both substrings may appear anywhere in the URL, for example a passzero host with
            // ?error=access_denied in its query.
            if (u.contains("passzero") && u.contains("error=access_denied")) {
                LogTimber.w("[ReauthDbg][oauth] passzero access_denied → sign-in failure")
                coroutineScope.launch(block = DefaultOAuthWebViewComponentOnNavStartedClosure1x1(this@DefaultOAuthWebViewComponent))
            }
        }
        // Log console messages (tokens masked) and check them for biz error codes
        val onConsole = browser?.on(ConsoleMessageReceived::class.java) { event ->
            val cm = event.consoleMessage()
            val raw = cm.message()
            LogTimber.i("[ReauthDbg][oauth] console[${cm.level()}] ${raw.maskTokens()} (${cm.source()}:${cm.lineNumber()})")
            // The raw, unmasked text goes to the handler; only the log line is masked.
            handleBizConsoleMessage(raw)
        }
        val onFrameLoadFailed = browser?.navigation()?.on(FrameLoadFailed::class.java) { event ->
            LogTimber.w("[ReauthDbg][oauth] frameLoadFailed: ${event.url().maskUrl()} error=${event.error()}")
        }

        // Popups open in the system browser; external app requests are allowed only for officenext.
        val defaultCallbacks = browser?.registerDefaultCallbacks(
            CreatePopupCallback { params ->
                LogTimber.i("[ReauthDbg][oauth] createPopup → open external browser: ${params.targetUrl().maskUrl()}")
                openUrlInBrowserUseCase(params.targetUrl())
                // Suppressing the popup means no second embedded browser is created; the target
                // opens only in the system browser.
                CreatePopupCallback.Response.suppress()
            },
            OpenExternalAppCallback { item, action ->
                val handled = item.message().contains("officenext")
                LogTimber.i("[ReauthDbg][oauth] openExternalApp requested (officenext=$handled): ${item.message().maskUrl()}")
                // A message without "officenext" gets no action call here.
                if (handled) action.open()
            }
        )

        lifecycle.doOnDestroy {
            LogTimber.i("[ReauthDbg][oauth] webview destroyed")
            // Every subscription and callback is removed before the browser itself is closed.
            onNavStarted?.unsubscribe()
            onConsole?.unsubscribe()
            onFrameLoadFailed?.unsubscribe()
            defaultCallbacks?.unregister()
            engine.closeBrowser(browser)
        }
    }

    /**
     * Strip the query string from a URL so OAuth auth code / token contained in the query is not
     * written to logs. Scheme + host + path are preserved for triage.
     */
    private fun String?.maskUrl(): String {
        if (isNullOrEmpty()) return "<empty>"
        val q = indexOf('?')
        return if (q < 0) this else substring(0, q) + "?<masked>"
    }

    /**
     * Invoked from the web page with the sign-in result JSON as a String. The dialog is
     * always dismissed (`setOpen(false)`), including on the failure path.
     */
    @JsAccessible
    fun postMessage(message: String?) {
        // Only null-ness and length are logged, never the payload itself.
        LogTimber.i("[ReauthDbg][oauth] postMessage received (isNull=${message == null}, len=${message?.length ?: 0})")
        if (message != null) {
            val json = JSONObject(message)
            val params = json.optJSONObject("params")
            val officenext = params?.optJSONObject("officenext")

            // Log every place the result code may appear, plus the masked payload.
            LogTimber.i(
                "[ReauthDbg][oauth] SSO payload: top.result=${json.opt("result")}, top.code=${json.opt("code")}, " +
                        "params.result=${params?.opt("result")}, params.code=${params?.opt("code")}, " +
                        "officenext.code=${officenext?.opt("code")}, " +
                        "message=${params?.opt("message") ?: json.opt("message")}, raw=${message.maskTokens()}"
            )

            // A biz code anywhere in the payload routes to the login-block state
            // and skips the token dispatch below.
            val bizCode = ((json.bizCodeOrNull() ?: params?.bizCodeOrNull()
            ?: officenext?.bizCodeOrNull()).normalizeBiz494Code())
            if (bizCode != null) {
                val activate = WorkspaceActivate.bizStatusOf(bizCode)
                LogTimber.i("[ReauthDbg][oauth] SSO result carries biz code=$bizCode status=$activate → login-block")
                // A code with no mapped status, or no block handler, falls back to the failure
                // callback with null tokens and a zero lifetime.
                if (activate != null && argument.onBizBlock != null) {
                    argument.onBizBlock.invoke(activate)
                } else {
                    argument.callback.invoke(null, null, 0, null)
                }
                coroutineScope.launch { setOpen(false) }
                // Returning here skips the token callback and the trailing setOpen, so the view is
                // closed only once.
                return
            }

            var accessToken = params?.optString("accessToken")
            // When params has an officenext key, its accessToken replaces the top-level one; if
            // officenext is not an object the token becomes null.
            if (params?.has("officenext") == true) {
                accessToken = officenext?.optString("accessToken")
            }
            // org.json optString returns "" for a missing key, so an absent token arrives as an
            // empty string, not null.
            val refreshToken = params?.optString("refreshToken")

            // Decodes percent-escapes, for example "mail%20calendar" becomes "mail calendar".
            val allowedScope = params?.optString("allowedScope")?.let { URLDecoder.decode(it, "UTF-8") }
            LogTimber.i("[ReauthDbg][oauth] postMessage parsed: hasParams=${params != null}, officenext=${officenext != null}, accessToken=${!accessToken.isNullOrEmpty()}, refreshToken=${!refreshToken.isNullOrEmpty()} → callback")
            // Success always reports a fixed 3600-second lifetime, whatever the page sent.
            argument.callback.invoke(accessToken, refreshToken, 3600L, allowedScope)
        } else {
            LogTimber.w("[ReauthDbg][oauth] postMessage null → sign-in failure callback")
            argument.callback.invoke(null, null, 0, null)
        }
        LogTimber.i("[ReauthDbg][oauth] postMessage → setOpen(false) (close webview)")
        coroutineScope.launch { setOpen(false) }
    }

    /**
     * Handles a biz error code found in a console message once: latches, notifies the
     * block handler (or the callback) and closes the OAuth view.
     */
    private fun handleBizConsoleMessage(message: String?) {
        // The latch is checked before any parsing, so later console lines cost nothing once a code
        // was handled.
        if (bizHandledFromConsole) return
        val bizCode = parseBizCodeFromConsole(message).normalizeBiz494Code() ?: return
        val activate = WorkspaceActivate.bizStatusOf(bizCode) ?: return
        // The latch is set only after a status was mapped, so lines with unmapped codes leave
        // later lines still eligible.
        bizHandledFromConsole = true
        LogTimber.i("[ReauthDbg][oauth] biz code=$bizCode from SSO console (no bridge) status=$activate → login-block")
        coroutineScope.launch {
            // The block handler is read inside the coroutine, and the view closes after either
            // branch.
            val onBiz = argument.onBizBlock
            if (onBiz != null) {
                onBiz.invoke(activate)
            } else {
                argument.callback.invoke(null, null, 0, null)
            }
            setOpen(false)
        }
    }

    /** Extracts a surfaced biz code (710-713, or 494) from console text carrying `"result":"ERROR","code":N`. */
    private fun parseBizCodeFromConsole(message: String?): Int? {
        if (message.isNullOrEmpty()) return null
        // Spans from the first '{' to the last '}', so a prefix such as "SSO result: {...}" still
        // parses.
        val start = message.indexOf('{')
        val end = message.lastIndexOf('}')
        if (start < 0 || end <= start) return null
        return try {
            // Only params.result and params.code are examined here, unlike postMessage, which also
            // checks top-level and officenext codes.
            val params = JSONObject(message.substring(start, end + 1)).optJSONObject("params") ?: return null
            val result = params.optString("result")
            val code = params.optInt("code", -1)
            // The result must be "ERROR" in any case; code 711 with result "OK" yields null.
            if (result.equals("ERROR", ignoreCase = true) &&
                (code == 710 || code == 711 || code == 712 ||
                        code == 713 || code == 494)
            ) code else null
        } catch (_: Exception) {
            // Any parse failure is treated as "no code", so odd console output never interrupts
            // the page.
            null
        }
    }

    /**
     * Mask common token fields before logging. Token presence/absence is logged separately.
     */
    private fun String?.maskTokens(): String {
        if (this == null) return "<null>"
        var masked: String = this
        listOf("accessToken", "refreshToken", "idToken", "access_token", "refresh_token", "id_token")
            .forEach { key ->
                masked = masked.replace(Regex("(\"$key\"\\s*:\\s*\")[^\"]*\""), "$1***\"")
            }
        return masked
    }

    /** `code` field surfaced as a biz error the WebView must route, or null. */
    private fun JSONObject.bizCodeOrNull(): Int? {
        if (!has("code")) return null
        // org.json optInt also converts numeric strings, so "code":"710" counts as 710.
        val code = optInt("code", -1)
        // Same code set as the console parser, but no "result":"ERROR" field is required here.
        return code.takeIf { it == 494 || it == 710 || it == 711 || it == 712 || it == 713 }
    }
}
