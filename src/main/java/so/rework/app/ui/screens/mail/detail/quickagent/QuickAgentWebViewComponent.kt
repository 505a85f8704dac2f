/*
 * Hosts the quick agent web page in a JxBrowser instance and connects it to the native app in both
 * directions. At construction the component loads the devTool URL, exposes itself to page scripts
 * as window.OMNative, and sends popups, context menus and external-app requests to native
 * handling. Page scripts call the @JsAccessible methods, which do their work on coroutines and
 * reply through JsFunction callbacks. Native code calls the public on* and askQuestion methods,
 * which run window.* functions in the main frame. The isReady flag is set by LoadFinished and
 * cleared by reload, and it gates most native-to-page calls; lifecycle destroy removes the
 * callbacks and subscriptions.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import android.net.MailTo
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.DirectorySearchResult
import com.ninefolders.hd3.domain.model.IngestResult
import com.ninefolders.hd3.domain.model.toDirectorySearchResult
import com.ninefolders.hd3.domain.model.virtual.Person
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import com.teamdev.jxbrowser.navigation.event.NavigationRedirected
import com.teamdev.jxbrowser.navigation.event.NavigationStarted
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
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
 * Wraps one Browser for its lifetime; the browser is passed in, and this class registers callbacks
 * on it but never closes it.
 */
class QuickAgentWebViewComponent(
    componentContext: ComponentContext,
    val browser: Browser,
    val appRouter: AppRouter,
    val account: AccountEntity?,
    private val devTool: DevTool,
    private val initQuery: String?,
    private val paneHandler: PaneHandler? = null,
    val onLoaded: suspend () -> Unit,
    val onShowEmailView: (messageId: String, aclEmails: List<String>, multipleView: Boolean) -> Unit,
    val onSelectionWebItem: suspend (WebContextParam) -> Unit,
    val onShowContact: suspend (address: Address) -> Unit,
    private val onCloseEmailView: suspend () -> Unit,
    ) : BaseComponent(componentContext) {
    val appStateManager = ServiceLocator.appStateManager
    private var preferenceRepository = ServiceLocator.preferenceRepository

    val organizationRepository = ServiceLocator.organizationRepository
    /**
     * Non-null only in devTool mode, and only until showDevTools clears it; while set, redirects
     * are stopped.
     */
    internal var onRedirected: Subscription? = null
    /**
     * Non-null only in devTool mode until showDevTools; while set, navigations that start in the
     * main frame are stopped.
     */
    internal var onStarted: Subscription? = null
    /**
     * False until the first LoadFinished after construction or reload; page calls made while it is
     * false are logged and dropped.
     */
    internal var isReady = false
    /**
     * Holds the latest thread data that onQuickAgentThreadData could not deliver because the page
     * was closed or not ready.
     */
    internal var pendingQuickAgentData: QuickAgentData? = null
    /**
     * The thread data most recently delivered to the page; onQuickAgentDestroy resets it to null.
     */
    internal var currentQuickAgentData: QuickAgentData? = null
    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))

    init {
        browser.navigation().loadUrl(devTool.buildUrl(account?.emailAddress))
        browser.settings().disableOverscrollHistoryNavigation()

        // Runs on each JS injection, so every newly loaded page again finds this object as
        // window.OMNative; JxBrowser lets scripts call only its @JsAccessible methods.
        browser.set(InjectJsCallback::class.java) { params ->
            params.frame().executeJavaScript<JsObject>("window")?.putProperty("OMNative", this)
            InjectJsCallback.Response.proceed()
        }

        // Cancels every request to open an external application; the returned handle is
        // unregistered both on BrowserClosed and on lifecycle destroy.
        val browserCallbacks = browser.registerDefaultCallbacks(OpenExternalAppCallback { param, action ->
            action.cancel()
        })


        browser.set(CreatePopupCallback::class.java) { param ->
            val targetUrl = param.targetUrl()
            openUrlInBrowser(targetUrl)
            // Suppressing means no popup browser window is created; the target URL is handled by
            // openUrlInBrowser instead.
            CreatePopupCallback.Response.suppress()
        }

        browser.set(ShowContextMenuCallback::class.java) { param, action ->
            coroutineScope.launch {
                QuickAgentWebViewComponentClosure3x1(this@QuickAgentWebViewComponent, param)(this)
            }

            // The native context menu is always closed; the menu parameters go to the launched
            // coroutine for in-app handling.
            action.close()
        }

        // Fires after every page load, including the one started in init and each later reload.
        val onLoadFinished = browser.navigation().on(LoadFinished::class.java) { event ->
            if (browser.isClosed) return@on

            val lang = this@QuickAgentWebViewComponent.appStateManager.locale.value
            // Pushed after each finished load, because a freshly loaded page has not yet received
            // the current locale.
            setLanguage(lang)

            // isReady is still false here on the first load after construction or reload. The call
            // passes isReady = true explicitly, so the initial question is sent before the field
            // flips. For example, reload() followed by a load asks initQuery again.
            if (!this@QuickAgentWebViewComponent.isReady) {
                val initQuery = this@QuickAgentWebViewComponent.initQuery
                if (!initQuery.isNullOrBlank()) {
                    this@QuickAgentWebViewComponent.askQuestion(initQuery, isReady = true)
                }
            }

            this@QuickAgentWebViewComponent.isReady = true

            coroutineScope.launch {
                QuickAgentWebViewComponentOnLoadFinishedClosure1x1(this@QuickAgentWebViewComponent)(this)
            }
        }

        val onBrowserClosed = browser.on(BrowserClosed::class.java) {
            // The same callbacks are also unregistered in doOnDestroy; the catch keeps a failing
            // unregister from escaping the event handler and reports it.
            try {
                browserCallbacks.unregister()
            } catch (e: Exception) {
                e.printStackTrace()
                ServiceLocator.crashReportManager.sendException(e)
            }
        }

        // In devTool mode every redirect and every main-frame navigation start is stopped until
        // showDevTools removes these listeners.
        if (devTool.use) {
            onRedirected = browser.navigation().on(NavigationRedirected::class.java) { event ->
                event.navigation().stop()
            }

            onStarted = browser.navigation().on(NavigationStarted::class.java) { event ->
                if (event.isInMainFrame) {
                    event.navigation().stop()
                }
            }

        } else {
            onRedirected = null
            onStarted = null
        }

        // Unsubscribes everything registered above; the onRedirected and onStarted calls are
        // null-safe because showDevTools may already have cleared them.
        lifecycle.doOnDestroy {
            browserCallbacks.unregister()
            onBrowserClosed.unsubscribe()
            onLoadFinished.unsubscribe()
            onRedirected?.unsubscribe()
            onStarted?.unsubscribe()
        }

        // Each preference flow is collected on its own coroutine for the life of the component
        // scope, so a change to locale, date format or time format reaches the page while the
        // component lives.
        coroutineScope.launch {
            appStateManager.locale.collect(QuickAgentWebViewComponentClosure7x1(this@QuickAgentWebViewComponent))
        }

        coroutineScope.launch {
            appStateManager.dateFormat.collect(QuickAgentWebViewComponentClosure8x1(this@QuickAgentWebViewComponent))
        }

        coroutineScope.launch {
            appStateManager.timeFormat.collect(QuickAgentWebViewComponentClosure9x1(this@QuickAgentWebViewComponent))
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
            val mailTo = MailTo.parse(destinationUrl)
            val toList = Address.parse(mailTo.to)

            val data = ComposeWindowArg(
                ComposeType.New,
                false,
                -1L,
                -1L,
                toList = toList.toList(),
                subject = mailTo.subject.orEmpty()
            )


            appRouter.showCompose(data)
        } else {
            openUrlInBrowserUseCase(destinationUrl)
        }

        val lowerUrl = destinationUrl.lowercase()
        if (lowerUrl.contains("chat.vendor.example")) {
            return
        }
    }

    /**
     * Removes the devTool navigation blockers first, because with them still subscribed this
     * loadUrl would be stopped.
     */
    fun showDevTools(url: String) {
        onRedirected?.unsubscribe()
        onStarted?.unsubscribe()

        onRedirected = null
        onStarted = null

        browser.navigation().loadUrl(url)
    }

    /**
     * Unlike the other page calls, this does not check isReady or isClosed. Failures are only
     * printed, so a page without changeLanguage is harmless.
     */
    internal fun setLanguage(lang: String) {
        try {
            val frame = browser.mainFrame()?.getOrNull()

            frame?.executeJavaScript<Unit>("window.changeLanguage('${lang}')")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing isReady makes page calls drop until the next LoadFinished, and lets that load send
     * initQuery again.
     */
    fun reload() {
        isReady = false
        browser.navigation().loadUrl(devTool.buildUrl(account?.emailAddress))
    }

    /**
     * Uses the current isReady; only the LoadFinished handler bypasses it through the private
     * overload.
     */
    fun askQuestion(question: String) {
        askQuestion(question, isReady)
    }

    /**
     * Does nothing when the browser is closed or the page is not loaded; otherwise it runs
     * window.onEnterThread() in the main frame, and a script error is logged rather than thrown.
     */
    fun onEnterThread(data: QuickAgentData?) {
        if (browser.isClosed) {
            LogTimber.wtf("[onEnterThread] Browser is closed")
            return
        }

        if (!isReady) {
            LogTimber.wtf("[onEnterThread] Browser is not ready")
            return
        }

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onEnterThread()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }


    fun onExitThread() {
        if (browser.isClosed) {
            LogTimber.wtf("[onExitThread] Browser is closed")
            return
        }

        if (!isReady) {
            LogTimber.wtf("[onExitThread] Browser is not ready")
            return
        }

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onExitThread()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    /**
     * The question is escaped before it is placed in a single-quoted literal. For example, it's
     * becomes it\'s, so a quote or newline in user text cannot end the script string.
     */
    private fun askQuestion(question: String, isReady: Boolean) {
        if (browser.isClosed) {
            LogTimber.wtf("[askQuestion] Browser is closed. question=$question")
            return
        }

        if (!isReady) {
            LogTimber.wtf("[askQuestion] Browser is not ready. question=$question")
            return
        }

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.askQuestion('${escapeJsString(question)}')")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    // Escapes text so it can be placed inside a single-quoted JavaScript string literal.
    private fun escapeJsString(value: String): String =
        value.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")

    @JsAccessible
    fun reportAnalytics(eventName: String, json: String?) {
        coroutineScope.launch(Dispatchers.IO) {
            QuickAgentWebViewComponentReportAnalyticsClosure(eventName, json ?: "")(this)
        }
    }

    /**
     * These pane calls are no-ops when no PaneHandler was supplied.
     */
    @JsAccessible
    fun moveToThread(accountEmail: String, threadId: String) {
        coroutineScope.launch(Dispatchers.IO) {
            paneHandler?.moveToThread(accountEmail, threadId)
        }
    }

    @JsAccessible
    fun backToList() {
        coroutineScope.launch(Dispatchers.IO) {
            paneHandler?.backToList()
        }
    }

    @JsAccessible
    fun closeQuickAgent() {
        coroutineScope.launch(Dispatchers.IO) {
            paneHandler?.closeQuickAgent()
        }
    }

    /**
     * Looks up window before the try so that every reply, including errors, is invoked with window
     * as its this object. A missing account yields errorCode "NO_ACCOUNT". An exception yields its
     * message, or "Unknown error occurred", as the errorCode.
     */
    @JsAccessible
    fun searchDirectory(query: String, callback: JsFunction?) {
        coroutineScope.launch(Dispatchers.IO) {
            val window = this@QuickAgentWebViewComponent.browser.mainFrame()?.getOrNull()
                ?.executeJavaScript<JsObject>("window")
            try {
                val account = this@QuickAgentWebViewComponent.account
                if (account == null) {
                    LogTimber.w("[searchDirectory] No account available for directory search")
                    val errorResult = DirectorySearchResult.error(
                        message = "No account available for directory search",
                        errorCode = "NO_ACCOUNT"
                    )
                    callback?.invoke(window, errorResult.toJson())
                    return@launch
                }

                val searchManager = ServiceLocator.createAiDirectorySearchManager()
                val searchResults = searchManager.searchDirectory(query, account.id)

                val searchResult = searchResults.toDirectorySearchResult()

                callback?.invoke(window, searchResult.toJson())
            } catch (e: Exception) {
                LogTimber.wtf("[searchDirectory] Error searching directory: ${e.message}", e)
                val errorResult = DirectorySearchResult.error(
                    message = "Failed to search directory: ${e.message ?: "Unknown error occurred"}",
                    errorCode = e.message ?: "Unknown error occurred"
                )
                callback?.invoke(window, errorResult.toJson())
            }
        }
    }

    @JsAccessible
    fun getConfig(callback: JsFunction?) {
        coroutineScope.launch(Dispatchers.IO) {
            QuickAgentWebViewComponentGetConfigClosure(callback, this@QuickAgentWebViewComponent)(this)
        }
    }

    /**
     * A close reported with fromWeb = true sends nothing to the page. Otherwise
     * window.onEmailClose() runs once the browser is open and the page is loaded.
     */
    fun notifyEmailViewClosed(fromWeb: Boolean) {
        if (fromWeb) return

        if (browser.isClosed) {
            LogTimber.wtf("[notifyEmailViewClosed] Browser is closed. ")
            return
        }
        if (!isReady) {
            LogTimber.wtf("[notifyEmailViewClosed] Browser is not ready.")
            return
        }

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onEmailClose()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    @JsAccessible
    fun closeEmail() {
        // Runs on the component scope's default dispatcher, not IO, and waits 200 ms before
        // invoking onCloseEmailView.
        coroutineScope.launch {
            delay(200)

            onCloseEmailView()
        }
    }

    @JsAccessible
    fun openEmailWindow(messageId: String?, aclEmails: List<String>?) {
        coroutineScope.launch(Dispatchers.IO) {
            // Null aclEmails from the page are normalised to an empty list before reaching the
            // launched block; showEmail below does the same.
            QuickAgentWebViewComponentOpenEmailWindowClosure(messageId, this@QuickAgentWebViewComponent, aclEmails.orEmpty())(this)
        }
    }

    @JsAccessible
    fun showEmail(messageId: String?, aclEmails: List<String>?) {
        coroutineScope.launch(Dispatchers.IO) {
            QuickAgentWebViewComponentShowEmailClosure(messageId, this@QuickAgentWebViewComponent, aclEmails.orEmpty())(this)
        }
    }

    @JsAccessible
    fun editDraft(json: String) {
        coroutineScope.launch(Dispatchers.IO) {
            QuickAgentWebViewComponentEditDraftClosure(json, this@QuickAgentWebViewComponent)(this)
        }
    }

    @JsAccessible
    fun showContact(emailAddress: String, name: String?) {
        coroutineScope.launch(Dispatchers.IO) {
            QuickAgentWebViewComponentShowContactClosure(this@QuickAgentWebViewComponent, name, emailAddress)(this)
        }
    }

    /**
     * Answers only while the browser is open. The IngestResult JSON is passed wrapped in backtick
     * characters, unlike searchDirectory, which passes toJson() bare. On any exception it sends a
     * failed result with an empty results list.
     */
    @JsAccessible
    fun retryIngest(callback: JsFunction?) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val controller = ServiceLocator.aiIntelligenceController
                val result = controller.ingestRetry()
                if (!browser.isClosed) {
                    val window = browser.mainFrame()?.getOrNull()?.executeJavaScript<JsObject>("window")
                    callback?.invoke(window, "`${result.toJson()}`")
                }
            } catch (e: Exception) {
                LogTimber.wtf(e)
                if (!browser.isClosed) {
                    val window = browser.mainFrame()?.getOrNull()?.executeJavaScript<JsObject>("window")
                    callback?.invoke(window, "`${IngestResult(success = false, results = emptyList()).toJson()}`")
                }
            }
        }
    }

    @JsAccessible
    fun getAvatar(email: String, name: String?, callback: JsFunction?): String? {
        val currentName = if (name.isNullOrBlank()) email else name
        val person = Person(currentName, email)

        val imageLoader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        val request = ImageRequest.Builder(PlatformContext.INSTANCE)
            .data(person)
            .build()

        coroutineScope.launch(Dispatchers.Unconfined) {
            QuickAgentWebViewComponentGetAvatarClosure(imageLoader, request, person, this@QuickAgentWebViewComponent, callback)(this)
        }

        return null
    }


    @JsAccessible
    fun refreshToken(callback: JsFunction?) {
        coroutineScope.launch(Dispatchers.IO) {
            QuickAgentWebViewComponentRefreshTokenClosure(callback, this@QuickAgentWebViewComponent)(this)
        }
    }

    fun onNotifyConfigChange() {
        if (validWebView("onNotifyConfigChange")) return

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.notifyConfigChange()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    fun onActivated() {
        if (validWebView("onActivated")) return

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onAgentActivated()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    /**
     * Returns true when the page cannot take a call, because the browser is closed or not ready,
     * after logging the tag. Callers therefore return when the result is true.
     */
    private fun validWebView(tag: String): Boolean {
        if (browser.isClosed) {
            LogTimber.wtf("[$tag] Browser is closed. ")
            return true
        }
        if (!isReady) {
            LogTimber.wtf("[$tag] Browser is not ready.")
            return true
        }

        return false
    }

    fun onQuickAgentStart() {
        if (validWebView("onNotifyConfigChange")) return

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onQuickAgentStart()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    fun onQuickAgentDestroy() {
        if (validWebView("onQuickAgentDestroy")) return

        currentQuickAgentData = null

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onQuickAgentDestroy()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    /**
     * When the page cannot take the data, it is parked in pendingQuickAgentData instead. Otherwise
     * the account's own email wins over the data's. For example, account a@x with data
     * accountEmail b@y sends accountEmail a@x and aclEmails [b@y]. Null data sends "{}".
     */
    suspend fun onQuickAgentThreadData(data: QuickAgentData?) {
        if (validWebView("onQuickAgentThreadData")) {
            pendingQuickAgentData = data
            return
        }

        currentQuickAgentData = data

        val accountEmail = account?.emailAddress ?: data?.accountEmail ?: ""

        val aclEmails = data?.accountEmail?.let { listOf(it) } ?: emptyList()
        val safeData = data?.copy(accountEmail = accountEmail, aclEmails = aclEmails)
        val json = safeData?.toJson() ?: "{}"

        try {
            // The JSON is escaped like askQuestion input, because it is embedded in a
            // single-quoted JavaScript literal.
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onQuickAgentThreadData('${escapeJsString(json)}')")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    fun onBackToList() {
        if (validWebView("onBackToList")) return

        try {
            browser.mainFrame()?.getOrNull()?.executeJavaScript<Unit>("window.onBackToList()")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }
}
