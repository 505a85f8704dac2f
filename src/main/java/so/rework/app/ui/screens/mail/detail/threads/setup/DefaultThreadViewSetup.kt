package so.rework.app.ui.screens.mail.detail.threads.setup

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.dom.event.Event
import com.teamdev.jxbrowser.dom.event.EventType
import com.teamdev.jxbrowser.dom.event.WheelEvent
import com.teamdev.jxbrowser.event.Observer
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import com.teamdev.jxbrowser.navigation.event.NavigationRedirected
import com.teamdev.jxbrowser.navigation.event.NavigationStarted

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.milliseconds

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.registerDefaultCallbacks
import so.rework.app.extension.toNullable
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.MessageBodyScroll
import so.rework.app.ui.model.WebContextParam

/**
 * Provides the JxBrowser Callback and helpers for the Thread View Screen.
 *
 * @property browser The [Browser] to setup and listen to.
 */
class DefaultThreadViewSetup(
    private val browser: Browser
): ThreadViewSetup {

    /**
     * Use case to open the supplied URL
     * in the external system browser.
     */
    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
        openPathInSystemUseCase = OpenPathInSystemUseCase(
            shellManager = ServiceLocator.shellManager
        )
    )

    internal val scrollBodyState = MutableSharedFlow<MessageBodyScroll>()

    private var onRedirected: Subscription? = null
    private var onStarted: Subscription? = null
    private var onBrowserClosed: Subscription? = null
    private var onLoadFinished: Subscription? = null

    private var defaultCallbacks: DefaultCallbacks<BrowserCallback>? = null

    private val crashReportManager = ServiceLocator.crashReportManager

    internal val _selectionWebItem = MutableStateFlow<WebContextParam?>(null)
    override val selectionWebItem: StateFlow<WebContextParam?> = _selectionWebItem.asStateFlow()

    /**
     * Unregisters the callbacks and unsubscribes all listeners.
     */
    override fun onDestroy() {
        defaultCallbacks?.unregister()
        onBrowserClosed?.unsubscribe()
        onLoadFinished?.unsubscribe()
        onRedirected?.unsubscribe()
        onStarted?.unsubscribe()
    }

    /**
     * Load the input [url] to show the DevTools.
     *
     * @param url The DevTools [url] to load.
     */
    override fun showDevTools(url: String) {
        // Without this, the DevTools page load would be stopped as a main-frame navigation and
        // sent to the system browser. Nulling the fields keeps onDestroy from unsubscribing them a
        // second time.
        onRedirected?.unsubscribe()
        onStarted?.unsubscribe()
        onRedirected = null
        onStarted = null
        browser.navigation().loadUrl(url)
    }

    /**
     * Open the given url in the default system browser.
     *
     * @param destinationUrl The url to communicate to the system.
     */
    private fun openUrlInBrowser(destinationUrl: String?) {
        if (destinationUrl == null) return
        // skip URLs using the "resources://" protocol
        if (destinationUrl.startsWith("resources://")) return
        // this is for tel link
        if (destinationUrl.startsWith("tel:")) return
        // only web and mail links are handed over to the system
        val scheme = destinationUrl.substringBefore(':', "").lowercase()
        if (scheme != "http" && scheme != "https" && scheme != "mailto") return
        openUrlInBrowserUseCase(destinationUrl)
    }

    /**
     * Sets up the browser for the thread view: loads the thread page,
     * injects the native object and registers the callbacks and listeners.
     *
     * @param callback The [ThreadViewCallback] from the UI.
     * @param nativeObj The native object to add to the JavaScript interface layer.
     */
    override fun setupWebView(callback: ThreadViewCallback, nativeObj: Any) {
        val wheelListener = Observer<Event> { event ->
            if (event is WheelEvent) {
                try {
                    // Both values are null when there is no main frame. A script failure is caught
                    // below, so one bad wheel event does not break the listener.
                    val scrollTop = browser.mainFrame()
                        .toNullable()?.executeJavaScript<Double>("window.document.scrollingElement.scrollTop")
                    val scrollHeight = browser.mainFrame()
                        .toNullable()?.executeJavaScript<Double>("window.document.scrollingElement.scrollHeight")
                    callback.scope.launch(block = DefaultThreadViewSetupSetupWebViewWheelListenerClosure1x1(this, scrollTop, event, scrollHeight))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Load the intermediate page while injecting JS API
        browser.navigation().loadUrl("resources://threads/index.html")

        // Disable swipe back/forward gestures
        browser.settings().disableOverscrollHistoryNavigation()

        val scope = callback.scope

        scope.launch {
            // Only the last scroll sample after 200 ms without a new one is forwarded. A sample
            // equal to the previous one is dropped.
            scrollBodyState
                .debounce(200.milliseconds)
                .distinctUntilChanged()
                .collect { request ->
                    callback.onTrackBodyScroll(
                        request.scrollTop,
                        request.delta,
                        request.scrollHeight
                    )
                }
        }

        // Inject JavaScript native API Object
        browser.set(
            InjectJsCallback::class.java,
            InjectJsCallback {
                with(it.frame()) {
                    // Runs for each frame before its scripts, so page code can reach NineNative on
                    // window from the start.
                    executeJavaScript<JsObject>("window")?.putProperty(
                        "NineNative", nativeObj
                    )
                }
                // Proceeding lets the frame keep loading after the property is set.
                InjectJsCallback.Response.proceed()
            })

        // Register default callbacks
        defaultCallbacks = browser
            .registerDefaultCallbacks(
                CreatePopupCallback { params ->
                    openUrlInBrowser(params.targetUrl())
                    // The popup never opens in-app. Its target is opened externally only if it
                    // passes the scheme filter.
                    CreatePopupCallback.Response.suppress()
                },

                OpenExternalAppCallback { _, action ->
                    action.cancel()
                },

                ShowContextMenuCallback { param, action ->
                    scope.launch {
                        // StateFlow does not re-emit a value equal to the current one.
                        _selectionWebItem.emit(WebContextParam(
                            param.linkUrl(),
                            param.linkText(),
                            param.srcUrl(),
                            param.mediaType(),
                            param.selectedText()
                        ))
                    }

                    // Closing without a selection means no native menu is shown. The UI reacts to
                    // selectionWebItem instead.
                    action.close()
                },

                PressMouseCallback {
                    scope.launch {
                        callback.onPressMouse()
                    }
                    // The press still reaches the page after the UI is notified.
                    PressMouseCallback.Response.proceed()
                }
            )

        // Unregister the default callbacks when the browser closes
        onBrowserClosed = browser.on(BrowserClosed::class.java) {
            try {
                // A failure here is reported so that closing the browser does not throw out of the
                // listener.
                defaultCallbacks?.unregister()
            } catch (ex: Exception) {
                ex.printStackTrace()
                ServiceLocator.crashReportManager.sendException(ex)
            }
        }

        // We need to pass the "wheel" event to client
        onLoadFinished = browser.navigation().on(
            LoadFinished::class.java
        ) {
            // With no frame, document or root element, no wheel listener is attached, but
            // onLoadFinished is still called.
            val documentElement = browser.mainFrame()
                .toNullable()?.document()?.toNullable()?.documentElement()?.toNullable()

            try {
                // This runs on every finished load, since each new document needs its own
                // listener.
                documentElement?.addEventListener(EventType.WHEEL, wheelListener, false)
            } catch (ex: Exception) {
                crashReportManager.sendException(ex)
                ex.printStackTrace()
            }

            callback.onLoadFinished()
        }

        // Intercept redirects and open them in the system browser
        onRedirected = browser.navigation().on(
            NavigationRedirected::class.java
        ) { event ->
            event.navigation().stop()
            // The redirected load is stopped before its target is handed to the system browser, so
            // redirected content never renders in the thread view.
            openUrlInBrowser(event.destinationUrl())
        }

        // Intercept main-frame navigations and open them in the system browser
        onStarted = browser.navigation().on(NavigationStarted::class.java) { params ->
            if (params.isInMainFrame) {
                // Every main-frame navigation that reaches this listener is stopped, so links
                // never replace the thread page. Subframe navigations go ahead.
                params.navigation().stop()
                openUrlInBrowser(params.url())
            }
        }
    }
}
