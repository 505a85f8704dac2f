/*
 * Loads a local viewer page for one attachment in an embedded browser and keeps the browser on
 * that page. The init block passes the attachment path to the page as a query parameter. It
 * registers callbacks that block popups and external apps, show page confirm prompts in the app's
 * dialog, and publish context-menu details through a state flow. Navigation listeners stop
 * redirects and main-frame navigations away from the viewer. Everything registered here is
 * released when the component's lifecycle is destroyed.
 */
package so.rework.app.ui.screens.docviewer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_dashboard
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.navigation.event.NavigationRedirected
import com.teamdev.jxbrowser.navigation.event.NavigationStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.registerDefaultCallbacks
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import java.net.URLEncoder

class DocumentViewerWebViewComponent(
    componentContext: ComponentContext,
    private val browser: Browser,
    private val userActionDialogComponent: UserActionDialogComponent,
    private val attachment: Attachment
) : BaseComponent(componentContext) {

    /**
     * Holds the latest context-menu details from the page and starts as null.
     */
    private val _selectionWebItem =
        MutableStateFlow<WebContextParam?>(null)
    val selectionWebItem = _selectionWebItem.asStateFlow()

    private var onRedirected : Subscription? = null
    private var onStarted : Subscription? = null

    init {
        val url = "/attachment/${attachment.id}/${attachment.name}"
        // Encodes the whole path so slashes and spaces stay inside one query value, e.g.
        // "/attachment/7/a b.pdf" becomes "%2Fattachment%2F7%2Fa+b.pdf".
        val encodeUrl = URLEncoder.encode(url, "UTF-8")
        browser.navigation()
            .loadUrl("resources://cross-viewer/index.html?filePath=$encodeUrl")

        browser.settings().disableOverscrollHistoryNavigation()

        val registeredCallbacks = browser.registerDefaultCallbacks(
            CreatePopupCallback {
                // Suppressing every popup means the page can never open a second window.
                CreatePopupCallback.Response.suppress()
            },

            OpenExternalAppCallback { _, action -> action.cancel() },
            ConfirmCallback { params, tell ->
                coroutineScope.launch {
                    // The title comes from a string resource, and the message is the page's own
                    // confirm text, passed as raw text.
                    val dialogInfo = DialogInfo(StringValue(Res.string.ai_dashboard), StringValue(rawString = params.message()))
                    // Runs in a coroutine, so the callback returns at once and the browser waits
                    // until tell is answered; any result other than Ok cancels.
                    val result = userActionDialogComponent.showUserActionDialogAndWait(dialogInfo)
                    if (result == DialogUserAction.Ok) {
                        tell.ok()
                    } else {
                        tell.cancel()
                    }
                }
            },

            ShowContextMenuCallback { params, action ->
                coroutineScope.launch {

                    val webContextParam = WebContextParam(
                        url = params.linkUrl(),
                        linkText = params.linkText(),
                        sourceUrl = params.srcUrl(),
                        mediaType = params.mediaType(),
                        selectionText = params.selectedText()
                    )

                    // The emit runs after action.close() has already dismissed the menu, so no
                    // native context menu is shown.
                    _selectionWebItem.emit(webContextParam)
                }
                action.close()
            }
        )

        // Also unregisters the callbacks if the browser closes before this component is destroyed;
        // failures are printed and sent to crash reporting.
        val onBrowserClosed = browser.on(BrowserClosed::class.java) {
            try {
                registeredCallbacks.unregister()
            } catch (ex: Exception) {
                ex.printStackTrace()
                ServiceLocator.crashReportManager.sendException(ex)
            }
        }

        // Keep the viewer on its own page
        onRedirected = browser.navigation().on(NavigationRedirected::class.java) { event ->
            event.navigation().stop()
        }

        // Only main-frame loads are checked, and the check is a prefix match, so the viewer page
        // may change its own query string.
        onStarted = browser.navigation().on(NavigationStarted::class.java) { params ->
            if (params.isInMainFrame && !params.url().startsWith("resources://cross-viewer/index.html")) {
                params.navigation().stop()
            }
        }

        // Removes the callbacks and all three listeners when the component is destroyed.
        lifecycle.doOnDestroy {
            registeredCallbacks.unregister()
            onBrowserClosed.unsubscribe()
            onRedirected?.unsubscribe()
            onStarted?.unsubscribe()
        }
    }

    fun showText() {
    }

}
