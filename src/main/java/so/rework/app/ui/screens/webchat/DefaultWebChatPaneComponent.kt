package so.rework.app.ui.screens.webchat

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.nfm.NFMVendor

import java.awt.event.KeyEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OS
import so.rework.app.system.currentOs
import so.rework.app.ui.components.BrowserViewWrapper
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DialogWindowOption
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.ProductWebChat
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.base.view.dialog.DevToolsView
import so.rework.app.ui.windows.AppRouter

@Suppress("DEPRECATION")
@StabilityInferred(parameters = 0)
class DefaultWebChatPaneComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appPane: AppPane,
    toastComponent: ToastComponent,
    private val engine: WebViewEngine,
    private val webActionComponent: WebActionComponent = DefaultWebActionComponent(appRouter, ScreenType(AppPane.ChatPane), -1L),
) : DefaultAppPaneComponent(componentContext, appRouter, appPane, toastComponent),
    WebChatPaneComponent, WebActionComponent by webActionComponent {

    private val vendor: NFMVendor = ServiceLocator.vendor

    private val _webViewLoaded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val webViewLoaded: StateFlow<Boolean> = _webViewLoaded.asStateFlow()

    private val _delayShow = MutableStateFlow<Boolean>(false)
    override val delayShow: StateFlow<Boolean> = _delayShow.asStateFlow()

    private val _selectionWebItem = MutableStateFlow<WebContextParam?>(null)
    override val selectionWebItem = _selectionWebItem.asStateFlow()

    private val _currentAccount = MutableStateFlow(Account.Empty)
    override val currentAccount = _currentAccount.asStateFlow()
    private var account: AccountEntity? = null

    override var browserView: BrowserViewWrapper? = null
    /**
     * The Swing panel is used only when the vendor enables it and the OS is macOS.
     */
    private val useSwingPanel = ServiceLocator.vendor.useSwingPanel && currentOs == OS.MAC

    // Navigation request received before WebView finished loading.
    // Applied once the web view reports it is ready.
    private var pendingNavigation: ChatNavigationParams? = null

    override var webComponent: WebChatWebViewComponent? = null

    init {
        // The account is read before loadWebView so that WebChatWebViewComponent receives it. With
        // no workspace account, account stays null and currentAccount falls back to Account.Empty.
        coroutineScope.launch(Dispatchers.IO) {
            account = ServiceLocator.accountRepository.getWorkspaceAccountOrNull()
            val currentAccount = account?.toUiMapper()
            _currentAccount.emit(currentAccount ?: Account.Empty)

            loadWebView(account?.emailAddress)
            // Emitted even when newIncognitoBrowser returned null, in which case browserView and
            // webComponent stay null.
            _webViewLoaded.emit(true)
        }
    }

    private fun loadWebView(email: String?) {
        engine.newIncognitoBrowser()?.let { browser ->
            browserView = BrowserViewWrapper(browser, useSwingPanel) { keyEvent ->
                val isOsMetaPressed = if (currentOs == OS.MAC) keyEvent.isMetaDown else keyEvent.isControlDown

                // Cmd+R on macOS and Ctrl+R elsewhere reload the chat page.
                if (keyEvent.keyCode == KeyEvent.VK_R && isOsMetaPressed) refresh()
            }

            // Stops overscroll gestures from moving back or forward through the page history.
            browser.settings().disableOverscrollHistoryNavigation()

            // Create new Webchat WebViewComponent
            webComponent = WebChatWebViewComponent(
                componentContext = childContext("webchat-webview"),
                browser = browser,
                appRouter = appRouter,
                account = account,
                devTool = ProductWebChat,
                onLoaded = {
                    _delayShow.tryEmit(true)
                    // Replay any navigation request that arrived before WebView was ready
                    pendingNavigation?.let {
                        webComponent?.navigateToChat(it)
                        // Cleared after replay so a later onLoaded call does not navigate to the
                        // same chat again.
                        pendingNavigation = null
                    }
                },
                onSelectionWebItem = {
                    _selectionWebItem.tryEmit(it)
                },
            )

            val curLifecycle = lifecycle
            // The browser is created on an IO coroutine, so the component may already be destroyed
            // by the time this runs. In that case an onDestroy callback would never fire, so the
            // browser is closed and unregistered right away instead of subscribing.
            if (curLifecycle.state == Lifecycle.State.DESTROYED) {
                runCatching {
                    browserView?.let {
                        engine.closeBrowserDelayed(it.browser)
                        it.unregister()
                    }
                }.onFailure {
                    it.printStackTrace()
                }
            } else {
                curLifecycle.subscribe(object : Lifecycle.Callbacks {
                    override fun onDestroy() {
                        // Failures while closing are only printed, so teardown of the rest of the
                        // component goes on.
                        runCatching {
                            browserView?.let {
                                engine.closeBrowserDelayed(it.browser)
                                it.unregister()
                            }
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }
                })
            }
        }
    }

    override fun refresh() {
        webComponent?.reload()
    }

    override fun showDevTools() {
        coroutineScope.launch {
            // Release builds show DevTools only for test-bed domain accounts. A null account
            // counts as not test-bed, so the dialog is not shown.
            if (vendor.isReleaseBuild && account?.isTestBedDomain != true) return@launch

            val view = DevToolsView("https://localhost:3100/auth/entry")

            val info = DialogInfo(
                icon = DrawableValue(Res.drawable.ic_toolbar_info, Color(0xFF2DB414), null),
                title = StringValue(rawString = "DevTools"),
                message = StringValue(rawString = "Please enter the address of your test server:"),
                positive = Res.string.ok,
                dialogWindowOption = DialogWindowOption("DevTools", DpSize(400.dp, 280.dp), false),
                cancelable = false,
                additionalView = view,
                args = "devtools",
            )

            val userActionDialog = showUserActionDialogAndWait(info)
            // DevTools opens only when the user confirms with Ok and has entered a non-empty
            // address.
            if (userActionDialog == DialogUserAction.Ok && view.editText.value.isNotEmpty()) {
                webComponent?.showDevTools(view.editText.value)
            }
        }
    }

    override fun navigateToChat(params: ChatNavigationParams) {
        // A non-null webComponent is not enough: navigation waits until onLoaded has set
        // delayShow. Until then only the latest request is kept, so an earlier pending one is
        // overwritten.
        if (webComponent != null && delayShow.value) {
            // WebView already loaded - navigate immediately
            webComponent?.navigateToChat(params)
        } else {
            // WebView not yet ready; store for replay once it is
            pendingNavigation = params
        }
    }

    override fun getCurrentRoomId(): Long? {
        return webComponent?.getCurrentRoomId()
    }
}
