/*
 * Builds the document viewer window on the base window, with a toast and a dialog component; web
 * actions are delegated to a component bound by default to the mail pane. At creation, an IO
 * coroutine asks the engine for a browser and wraps it, with the argument's attachment, in a child
 * web view component. It then marks the view as loaded. The browser is handed back to the engine
 * for delayed closing once the lifecycle is destroyed.
 */
package so.rework.app.ui.screens.docviewer

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.teamdev.jxbrowser.browser.Browser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.DocumentViewerWindowArg

class DefaultDocumentViewerComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    private val engine: WebViewEngine,
    private val argument: DocumentViewerWindowArg,
    appWindowClass: AppWindowClass,
    private val webActionComponent: WebActionComponent = DefaultWebActionComponent(
        appRouter,
        ScreenType(AppPane.MailPane),
        -1
    )
): BaseAppWindowComponent(
    appRouter,
    componentContext,
    appWindowClass,
    DefaultToastComponent(appRouter, ServiceLocator),
    DefaultUserActinDialogComponent()
), DocumentViewerComponent, WebActionComponent by webActionComponent
{

    // Null until loadWebView gets a browser from the engine; it stays null if the engine returns
    // none.
    override var webComponent = null as DocumentViewerWebViewComponent?

    private val _webViewLoaded = MutableStateFlow(false)
    override val webViewLoaded: StateFlow<Boolean> = _webViewLoaded.asStateFlow()

    override var browser: Browser? = null

    init {
        coroutineScope.launch(Dispatchers.IO) {
            loadWebView()
            // Emitted even when no browser was created, so observers must check webComponent for
            // null rather than rely on this flag alone.
            _webViewLoaded.emit(true)
        }
    }

    // Forwards to the web component's showText, and does nothing until a browser and web component
    // exist.
    override fun showTest() {
        webComponent?.showText()
    }

    private fun loadWebView() {
        val browser = engine.newBrowser()
        if (browser != null) {
            this.browser = browser
        }

        if (browser != null) {
            webComponent = DocumentViewerWebViewComponent(
                childContext(key = "webview"),
                browser,
                this,
                argument.attachment
            )

            // Release the browser once the component is destroyed
            if (lifecycle.state == Lifecycle.State.DESTROYED) {
                // Reached when destruction happened before the browser was ready, for example
                // while the IO coroutine was still running, so the browser is closed right away
                // instead of waiting for onDestroy.
                this.browser?.let { closeBrowser ->
                    try {
                        engine.closeBrowserDelayed(closeBrowser)
                    } catch (e: Throwable) {
                        // Closing failures are only printed, so they never end the loading
                        // coroutine.
                        e.printStackTrace()
                    }
                }
            } else {
                lifecycle.subscribe(object: Lifecycle.Callbacks {
                    override fun onDestroy() {
                        // Reads the property rather than the local, so it closes whatever browser
                        // the component holds at destroy time.
                        this@DefaultDocumentViewerComponent.browser?.let { closeBrowser ->
                            try {
                                // As in the immediate branch, a failure here is only printed, so
                                // it never escapes the destroy callback.
                                engine.closeBrowserDelayed(closeBrowser)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            }
        }
    }

}
