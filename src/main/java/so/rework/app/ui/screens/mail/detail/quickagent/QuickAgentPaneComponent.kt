/*
 * Hosts the quick-agent web view inside the mail detail pane. On construction an IO coroutine
 * loads the workspace account and the current thread data, turns them into a ProductQuickAgent
 * tool, and creates a browser wrapped in a QuickAgentWebViewComponent. It then marks the view
 * loaded and subscribes to app events. Activation, deactivation, back-to-list and thread-data
 * calls are forwarded to that web component, which stays null until loading ends, or for good if
 * the engine gives no browser. A developer dialog can reload the view against a test server, using
 * a URL built from the same thread data.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.DpSize
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.nfm.NFMVendor
import java.awt.event.KeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OS
import so.rework.app.system.getCurrentOs
import so.rework.app.ui.components.BrowserViewWrapper
import so.rework.app.ui.model.DevTool
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DialogWindowOption
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.ProductQuickAgent
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.base.view.dialog.DevToolsView
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.details.extension.toContact
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ContactDetailWindowArg

/**
 * Every WebActionComponent member is delegated to webActionComponent. The default one is bound to
 * the mail pane screen type with accountId -1.
 */
class QuickAgentPaneComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val paneHandler: PaneHandler,
    private val engine: WebViewEngine,
    private val queryStr: String,
    private val currentThreadData: () -> QuickAgentData?,
    private val webActionComponent: WebActionComponent = DefaultWebActionComponent(
        appRouter = appRouter,
        screenType = ScreenType(AppPane.MailPane),
        accountId = -1
    )
) : BaseComponent(componentContext), QuickAgentComponent,
    WebActionComponent by webActionComponent {

    private val vendor: NFMVendor = ServiceLocator.vendor

    private val _webViewLoaded = MutableStateFlow(false)
    /**
     * The mutable flows are internal so that other code in the module can push values, while
     * callers of the interface only see the read-only views.
     */
    internal val _delayShow = MutableStateFlow(false)
    override val delayShow: StateFlow<Boolean> = _delayShow.asStateFlow()
    internal val _selectionWebItem = MutableStateFlow<WebContextParam?>(null)
    override val selectionWebItem: StateFlow<WebContextParam?> = _selectionWebItem.asStateFlow()
    override val webViewLoaded: StateFlow<Boolean> = _webViewLoaded.asStateFlow()
    private val _currentAccount = MutableStateFlow<Account?>(null)
    private val currentAccount: StateFlow<Account?> = _currentAccount.asStateFlow()

    /**
     * Set once by the init coroutine and null until then, or for good if there is no workspace
     * account; showDevTools, the dev URL and showContact all depend on it.
     */
    private var account: AccountEntity? = null
    override var webComponent: QuickAgentWebViewComponent? = null
    override var browserView: BrowserViewWrapper? = null

    init {
        // The order matters here. The account must be loaded before loadWebView hands it to the
        // web component. _webViewLoaded becomes true only after the component has been created, or
        // after creation was attempted if no browser was returned. Events are subscribed last, so
        // they find a component to notify.
        coroutineScope.launch(Dispatchers.IO) {
            account = ServiceLocator.accountRepository.getWorkspaceAccountOrNull()
            _currentAccount.emit(account?.toUiMapper())
            val threadData = currentThreadData()
            // With no thread data, the session id is empty and both lists are empty. The ACL holds
            // at most the single account email.
            val sessionId = threadData?.primaryMessageId ?: ""
            val contextId = threadData?.messageIds ?: emptyList()
            val acl = threadData?.accountEmail?.let { listOf(it) } ?: emptyList()

            val webTool = ProductQuickAgent(sessionId, contextId, acl)
            loadWebView(webTool, account?.emailAddress)
            _webViewLoaded.emit(true)
            watchAppChange()
        }
    }

    override fun onFocusLost() {

    }

    override fun showDevTools() {
        coroutineScope.launch {
            // In release builds the dialog opens only when the account's isTestBedDomain is true.
            // In other builds it always opens.
            if (vendor.isReleaseBuild && account?.isTestBedDomain != true) {
                return@launch
            }
            val threadData = currentThreadData()
            val acl = threadData?.accountEmail?.let { listOf(it) } ?: emptyList()
            val view = DevToolsView(url = "http://localhost:3002")

            // Suspends until the user closes the dialog, which cannot be cancelled by dismissal.
            val resultAction = showUserActionDialogAndWait(
                DialogInfo(
                    StringValue(rawString = "DevTools (QuickAgent)"),
                    StringValue(rawString = "Please enter the address of your test server:"),
                    DrawableValue(Res.drawable.ic_toolbar_info, Color(0xFF2DB414)),
                    Res.string.ok,
                    dialogWindowOption = DialogWindowOption("DevTools", DpSize(400.dp, 280.dp), false),
                    cancelable = false,
                    additionalView = view,
                    args = "devtools"
                )
            )

            // Only an OK with non-empty text reloads the view. Any other outcome leaves the web
            // view as it was.
            if (resultAction == DialogUserAction.Ok && view.editText.value.isNotEmpty()) {
                val testUrl = view.editText.value
                val sessionId = threadData?.primaryMessageId ?: ""
                val contextId = threadData?.messageIds ?: emptyList()
                val testUrlResult = buildDevUrl(
                    baseUrl = testUrl,
                    accountEmail = acl,
                    sessionId = sessionId,
                    contextIds = contextId,
                    authEmail = account?.emailAddress
                )
                webComponent?.showDevTools(testUrlResult)
                LogTimber.i("testUrl:%s", testUrlResult)
            }
        }
    }

    private fun buildDevUrl(
        baseUrl: String, accountEmail: List<String>?,
        sessionId: String, contextIds: List<String>, authEmail: String?
    ): String {
        // Without an ACL email or an authenticated email, the base URL is returned unchanged, with
        // no query parameters.
        if (accountEmail.isNullOrEmpty() || authEmail.isNullOrEmpty()) {
            return baseUrl
        }

        val uriBuilder = Uri.parse(baseUrl).buildUpon()
        uriBuilder.appendQueryParameter("authenticated_email", authEmail)
        uriBuilder.appendQueryParameter("session_id", sessionId)
        // Ids are quoted and joined into a bracketed list. For example, ids a and b give the value
        // ["a","b"], which appendQueryParameter then encodes.
        val contextIdsString = contextIds.joinToString(",") { "\"$it\"" }
        uriBuilder.appendQueryParameter("context_ids", "[$contextIdsString]")
        val aclEmailsString = accountEmail.joinToString(",") { "\"$it\"" }
        uriBuilder.appendQueryParameter("acl_emails", "[$aclEmailsString]")

        return uriBuilder.build().toString()
    }

    override fun backPress() {
        // Back navigation is disabled in release builds. Otherwise it goes back one page only when
        // the history allows it.
        if (vendor.isReleaseBuild) return
        browserView?.browser?.apply {
            if (navigation().canGoBack()) {
                navigation().goBack()
            }
        }
    }

    override fun refresh() {
        webComponent?.reload()
    }

    /**
     * Both events have the same effect, a config-change notice to the web component. If no
     * component exists, they are ignored.
     */
    private fun watchAppChange() {
        subscribe<EventNotification.AccountChange>(scope = coroutineScope, dispatcher = singleDispatcher) { _ ->
            webComponent?.onNotifyConfigChange()
        }

        subscribe<EventNotification.AiAnswerSettingChanged>(scope = coroutineScope, dispatcher = singleDispatcher) { _ ->
            webComponent?.onNotifyConfigChange()
        }
    }

    private fun loadWebView(devTool: DevTool, email: String?) {
        // newBrowser may return null. In that case neither browserView nor webComponent is
        // created, and the shortcuts below never exist.
        val agentViewBrowser = engine.newBrowser()?.also {
            // Cmd/Ctrl+Alt+I opens dev tools, Cmd/Ctrl+Alt+Left goes back, Cmd/Ctrl+R reloads
            browserView = BrowserViewWrapper(it, false) { event: KeyEvent ->
                val isControlOrCommandDown =
                    if (getCurrentOs() === OS.MAC) event.isMetaDown else event.isControlDown
                if ((event.keyCode == KeyEvent.VK_I) && isControlOrCommandDown && event.isAltDown) {
                    showDevTools()
                } else if ((event.keyCode == KeyEvent.VK_LEFT) && isControlOrCommandDown && event.isAltDown) {
                    backPress()
                } else if ((event.keyCode == KeyEvent.VK_R) && isControlOrCommandDown) {
                    refresh()
                }
            }
        }
        agentViewBrowser?.apply {
            // Stops overscroll gestures from moving the page through its history.
            settings().disableOverscrollHistoryNavigation()

            // The callbacks passed here run on this component's coroutine scope. The second one
            // takes three arguments and does nothing.
            webComponent =
                QuickAgentWebViewComponent(
                    childContext("webview"),
                    agentViewBrowser,
                    appRouter,
                    account,
                    devTool,
                    queryStr,
                    paneHandler,
                    {
                        coroutineScope.launch(
                            block = QuickAgentPaneComponentLoadWebViewClosure2x1(this@QuickAgentPaneComponent)
                        )
                    },
                    { _, _, _ -> },
                    {
                        coroutineScope.launch(
                            block = QuickAgentPaneComponentLoadWebViewClosure4x1(this@QuickAgentPaneComponent, it)
                        )
                    },
                    QuickAgentPaneComponentLoadWebViewClosure(this@QuickAgentPaneComponent),
                    QuickAgentPaneComponentLoadWebViewClosure5()
                )

            // Teardown closes the browser through the engine's delayed close and then unregisters
            // the wrapper. Any throwable is only printed, so destruction goes on either way.
            lifecycle.doOnDestroy {
                browserView?.let { wrapper ->
                    try {
                        engine.closeBrowserDelayed(wrapper.browser)
                        wrapper.unregister()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onActivate() {
        LogTimber.v("onQuickAgentStart")
        // webComponent is read at call time, so activation before loading finishes is silently
        // skipped.
        webComponent?.onQuickAgentStart()
    }

    override fun onDeactivate() {
        LogTimber.v("onQuickAgentDestroy")
        webComponent?.onQuickAgentDestroy()
    }

    override fun onBackToList() {
        LogTimber.v("onBackToList")
        webComponent?.onBackToList()
    }

    override suspend fun onThreadData(data: QuickAgentData?) {
        LogTimber.v("onQuickAgentThreadData [$data]")
        // The web component may not exist yet; wait for it a few times before giving up.
        repeat(5) {
            val webView = webComponent
            if (webView == null) {
                delay(200)
            } else {
                webView.onQuickAgentThreadData(data)
                return
            }
        }
    }

    internal fun showContact(address: Address) {
        // Does nothing while no account is known. Otherwise the address opens as an unknown
        // contact under that account.
        val activeAccount = account ?: return
        appRouter.showContactDetail(
            ContactDetailWindowArg(
                account = activeAccount.toUiMapper(),
                mode = EntryMode.UnknownContact,
                contact = address.toContact()
            )
        )
    }
}
