/*
 * Hosts a web chat page in an embedded JxBrowser and links it to the native app. The start URL is
 * built from the account email, workspace id, access token and locale. Callbacks installed in init
 * expose the component to page scripts as window.OMNative and route popups and context menus back
 * to native code. Locale, date and time settings are pushed into the page through window
 * functions. isReady becomes true on LoadFinished and is cleared before each reload, and
 * navigateToChat and getCurrentRoomId refuse to run while it is false. Browser listeners are
 * released when the browser closes or the lifecycle is destroyed.
 */
package so.rework.app.ui.screens.webchat

import android.net.MailTo
import android.net.Uri

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.navigation.event.LoadFinished

import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.registerDefaultCallbacks
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.DevTool
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg

/**
 * The browser is passed in and configured here; the component only registers listeners on it and
 * releases them on destroy.
 */
class WebChatWebViewComponent(
    componentContext: ComponentContext,
    internal val browser: Browser,
    private val appRouter: AppRouter,
    internal val account: AccountEntity?,
    private val devTool: DevTool,
    internal val onLoaded: suspend () -> Unit,
    internal val onSelectionWebItem: suspend (params: WebContextParam) -> Unit,
) : BaseComponent(componentContext) {
    internal val appStateManager = ServiceLocator.appStateManager
    private val workspaceRepository = ServiceLocator.workspaceRepository
    /**
     * This is false until a LoadFinished event arrives while the browser is open. reload and
     * showDevTools reset it, so calls made during navigation are rejected by invalidWebView.
     */
    internal var isReady = false
    /**
     * Only popup targets that are not ignored or handled as mailto reach this use case.
     */
    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
        OpenPathInSystemUseCase(ServiceLocator.shellManager)
    )

    init {
        // The URL reads the account, workspace and locale once, at construction; later locale
        // changes do not rebuild it until reload.
        val url = buildWebChatUrl()
        browser.navigation().loadUrl(url)

        // disable overscroll gesture
        browser.settings().disableOverscrollHistoryNavigation()

        // This runs for a frame before its scripts execute. Putting this object on window lets the
        // page call the @JsAccessible methods getConfig and refreshToken.
        browser.set(InjectJsCallback::class.java, InjectJsCallback { params ->
            val frame = params.frame()
            val window = frame.executeJavaScript<JsObject>("window")
            window?.putProperty("OMNative", this)

            InjectJsCallback.Response.proceed()
        })
        // The supplied callback cancels every request to open an external application. The
        // returned handle is what the close and destroy paths unregister.
        val callbacks = browser.registerDefaultCallbacks(OpenExternalAppCallback { _, action ->
            action.cancel()
        })

        // A popup never opens a new browser window: its target goes through openUrlInBrowser and
        // the popup itself is suppressed.
        browser.set(CreatePopupCallback::class.java, CreatePopupCallback { params ->
            openUrlInBrowser(params.targetUrl())

            CreatePopupCallback.Response.suppress()
        })

        // The native menu is closed at once; the request parameters are handed to a coroutine
        // instead.
        browser.set(ShowContextMenuCallback::class.java, ShowContextMenuCallback { params, action ->
            coroutineScope.launch(block = WebChatWebViewComponentClosure3x1(this, params))
            action.close()
        })

        // This fires after every finished navigation, including reloads. The closed check keeps JS
        // from running on a disposed browser, and the locale is sent before isReady flips.
        val onLoadFinished = browser.navigation().on(LoadFinished::class.java) { event ->
            if (!browser.isClosed) {
                setLanguage(appStateManager.locale.value)
                isReady = true

                coroutineScope.launch(block = WebChatWebViewComponentOnLoadFinishedClosure1x1(this))
            }
        }
        // A failure to unregister is reported to crash reporting rather than thrown out of the
        // event handler.
        val onBrowserClosed = browser.on(BrowserClosed::class.java) {
            try {
                callbacks.unregister()
            } catch (e: Exception) {
                e.printStackTrace()
                ServiceLocator.crashReportManager.sendException(e)
            }
        }


        // If the lifecycle is already destroyed, the three handles are released immediately.
        // Otherwise the same handles are released by a destroy callback.
        lifecycle.run {
            if (state == Lifecycle.State.DESTROYED) {
                callbacks.unregister()
                onBrowserClosed.unsubscribe()
                onLoadFinished.unsubscribe()
            } else {
                val doOnDestroy = WebChatWebViewComponentSpecialInlinedDoOnDestroyClosure(callbacks, onBrowserClosed, onLoadFinished)
                subscribe(doOnDestroy)
            }
        }

        // collect suspends for as long as the flow emits, so each of the three settings needs its
        // own launch to avoid blocking the others.
        coroutineScope.launch {
            appStateManager.locale.collect(WebChatWebViewComponentClosure5x1(this@WebChatWebViewComponent))
        }
        coroutineScope.launch {
            appStateManager.dateFormat.collect(WebChatWebViewComponentClosure6x1(this@WebChatWebViewComponent))
        }
        coroutineScope.launch {
            appStateManager.timeFormat.collect(WebChatWebViewComponentClosure7x1(this@WebChatWebViewComponent))
        }
    }

    /**
     * mainFrame yields an Optional, and getOrNull makes a missing frame a silent no-op. Script
     * errors are printed, not rethrown. Unlike navigateToChat, this method does not check isReady.
     */
    internal fun onDate(dateFormat: DateFormatOption) {
        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>(
                "window.onDate('${dateFormat.momentFormat}')"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun onTime(timeFormat: TimeFormatOption) {
        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>(
                "window.onTime('${timeFormat.momentFormat}')"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openUrlInBrowser(destinationUrl: String?) {
        if (destinationUrl == null) {
            return
        }
        if (destinationUrl.startsWith("resources://")) {
            return
        }
        if (destinationUrl.startsWith("tel:")) {
            return
        }
        if (destinationUrl.startsWith("mailto:")) {
            val parsed = MailTo.parse(destinationUrl)

            val emailArg = ComposeWindowArg(
                composeType = ComposeType.New,
                meetingReplyAction = false,
                messageId = -1,
                accountId = account?.id ?: -1,
                toList = Address.parse(parsed.to).toList(),
                subject = parsed.subject ?: "",
            )
            appRouter.showCompose(emailArg)
            return
        }
        openUrlInBrowserUseCase(destinationUrl)
    }

    /**
     * The value is placed inside a single-quoted JS literal, and on load finish it comes from
     * appStateManager.locale.value.
     */
    internal fun setLanguage(lang: String) {
        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onLanguage('$lang')")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reload() {
        // Cleared before loading, so native-to-page calls are refused until the next LoadFinished.
        isReady = false
        browser.navigation().loadUrl(buildWebChatUrl())
    }

    fun showDevTools(baseUrl: String) {
        isReady = false
        // Because baseUrl is non-null here, the early return is skipped and the query parameters
        // are always appended.
        browser.navigation().loadUrl(buildWebChatUrl(baseUrl))
    }

    /**
     * Build a URL for webchat by adding parameters to the base webchat URL.
     */
    private fun buildWebChatUrl(baseUrl: String? = null): String {
        // With no baseUrl, the dev tool supplies the base address.
        val url = baseUrl ?: devTool.buildUrl(null)

        // If using dev tool without an explicit base URL, return its URL as-is
        if (devTool.use && baseUrl == null) {
            return url
        }

        // Parse base URL and add parameters
        val uriBuilder = Uri.parse(url).buildUpon()

        // Add email parameter
        account?.emailAddress?.let { email ->
            uriBuilder.appendQueryParameter("email", email)
        }

        // Add workspace parameter
        workspaceRepository.workspaceId?.let { workspaceId ->
            uriBuilder.appendQueryParameter("workspace_id", workspaceId.toString())
        }
        // This parameter is constant and is added on every call that gets past the early return.
        uriBuilder.appendQueryParameter("service", "rendavan-desktop")

        // Add access_token parameter
        val access = account?.let { ServiceLocator.accountRepository.getOrCreateHostAuthRecv(it) }
        // The token is appended only when the account's host auth record carries one.
        access?.nfalToken?.pAccessToken?.let { token ->
            uriBuilder.appendQueryParameter("access_token", token)
        }

        // Add redirect_path parameter
        uriBuilder.appendQueryParameter("redirect_path", "/chat")

        // locale
        uriBuilder.appendQueryParameter("lang", appStateManager.locale.value)

        return uriBuilder.build().toString()
    }

    @JsAccessible
    fun getConfig(callback: JsFunction?) {
        // The work runs on Dispatchers.IO, so the page's JS call returns immediately; callback may
        // be null.
        coroutineScope.launch(Dispatchers.IO, block = WebChatWebViewComponentGetConfigClosure(callback, this))
    }

    @JsAccessible
    fun refreshToken(callback: JsFunction?) {
        // Same dispatch as getConfig, with a different closure.
        coroutineScope.launch(Dispatchers.IO, block = WebChatWebViewComponentRefreshTokenClosure(callback, this))
    }

    fun navigateToChat(params: ChatNavigationParams) {
        if (invalidWebView("navigateToChat")) return
        try {
            val roomTypeArg = escapeJsString(params.roomType)
            val messageIdArg = params.messageId?.let { "\"${escapeJsString(it)}\"" } ?: "null"
            // roomType is escaped and double-quoted, roomId is inserted unquoted and a null
            // messageId becomes JS null. For example, roomType ch, roomId 12 and no message give
            // window.onNavigateToChat("ch", 12, null).
            val script = "window.onNavigateToChat(\"${roomTypeArg}\", ${params.roomId}, $messageIdArg)"
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>(script)
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    /**
     * Escape string for JavaScript string literal
     */
    private fun escapeJsString(str: String): String {
        // Backslashes are replaced first so that backslashes added by the later replacements are
        // not doubled again. For example, a"b becomes a\"b.
        return str
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
    }

    /**
     * Get current room ID from WebView by executing JavaScript to read window.location.pathname
     * Parses a pathname containing `/chat/ch/{roomId}` or `/chat/dm/{roomId}` to extract roomId
     * Returns the roomId if in a chat room, null otherwise
     */
    fun getCurrentRoomId(): Long? {
        if (invalidWebView("getCurrentRoomId")) return null
        return try {
            // This runs JS synchronously and reads the String result back into Kotlin.
            val pathname = browser.mainFrame()?.getOrNull()?.executeJavaScript<String>("window.location.pathname")
            if (pathname != null) {
                // Parse pathname to extract roomId from /chat/ch/{roomId} or /chat/dm/{roomId}
                parseRoomIdFromPathname(pathname)
            } else {
                null
            }
        } catch (e: Exception) {
            LogTimber.wtf(e)
            null
        }
    }

    /**
     * Parse pathname to extract roomId from /chat/ch/{roomId} or /chat/dm/{roomId}
     */
    private fun parseRoomIdFromPathname(pathname: String): Long? {
        // Match patterns: /chat/ch/{roomId} or /chat/dm/{roomId}
        val pattern = Regex("""/chat/(?:ch|dm)/(\d+)""")
        val matchResult = pattern.find(pathname)
        // find matches anywhere in the path. /chat/dm/42/thread gives 42. /chat/ch/abc, or digits
        // too large for a Long, give null.
        return matchResult?.groupValues?.getOrNull(1)?.toLongOrNull()
    }

    /**
     * The closed check comes before readiness, and each failing check logs its tag and returns
     * true.
     */
    private fun invalidWebView(tag: String): Boolean {
        if (browser.isClosed) {
            LogTimber.wtf("[$tag] Browser is closed.")
            return true
        }
        if (!isReady) {
            LogTimber.wtf("[$tag] Browser is not ready.")
            return true
        }
        return false
    }
}
