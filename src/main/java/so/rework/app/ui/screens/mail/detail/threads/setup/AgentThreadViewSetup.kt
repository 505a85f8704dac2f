/*
 * Configures a JxBrowser view for an agent thread by injecting a native object into each page's
 * window and registering callbacks that suppress popups, cancel external-app launches, publish
 * context-menu details to a StateFlow and forward mouse presses. Every redirect, and any
 * main-frame navigation that leaves the agent host, is stopped, and its URL goes to the system
 * browser if its scheme is http, https or mailto. onDestroy releases whatever setupWebView
 * registered. showDevTools drops the navigation guards before loading its URL, so that page is not
 * diverted.
 */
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
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import com.teamdev.jxbrowser.navigation.event.NavigationRedirected
import com.teamdev.jxbrowser.navigation.event.NavigationStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.registerDefaultCallbacks
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.WebContextParam
import java.net.URI

class AgentThreadViewSetup(
  private val browser: Browser
) : ThreadViewSetup {

  private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
    OpenPathInSystemUseCase(ServiceLocator.shellManager)
  )
  /**
   * These subscriptions are kept so onDestroy and showDevTools can unsubscribe them, and they stay
   * null until setupWebView runs.
   */
  private var onRedirected: Subscription? = null
  private var onStarted: Subscription? = null
  private var onBrowserClosed: Subscription? = null
  private var onLoadFinished: Subscription? = null
  private var defaultCallbacks: DefaultCallbacks<BrowserCallback>? = null

  private val _selectionWebItem = MutableStateFlow<WebContextParam?>(null)
  /**
   * Holds the latest context-menu target. It starts at null and each right-click replaces it.
   */
  override val selectionWebItem: StateFlow<WebContextParam?> = _selectionWebItem.asStateFlow()

  override fun onDestroy() {
    defaultCallbacks?.unregister()
    onBrowserClosed?.unsubscribe()
    onLoadFinished?.unsubscribe()
    onRedirected?.unsubscribe()
    onStarted?.unsubscribe()
  }

  override fun showDevTools(url: String) {
    with(browser) {
      // Removing the redirect and start listeners first keeps them from stopping this load and
      // sending it out. Setting them to null means onDestroy will not unsubscribe them a second
      // time.
      onRedirected?.unsubscribe()
      onStarted?.unsubscribe()
      onRedirected = null
      onStarted = null
      navigation().loadUrl(url)
    }
  }

  private fun openUrlInBrowser(destinationUrl: String?) {
    if (destinationUrl == null) return
    if (destinationUrl.startsWith("resources://")) return
    if (destinationUrl.startsWith("tel:")) return
    val scheme = runCatching { URI(destinationUrl).scheme }.getOrNull()?.lowercase()
    if (scheme != "http" && scheme != "https" && scheme != "mailto") return
    openUrlInBrowserUseCase(destinationUrl)
  }

  private fun isAgentHost(url: String): Boolean {
    // A URL that cannot be parsed or has no host counts as outside. The host must match exactly or
    // end with a dot before the agent host, so "a.assistant.mailhost.example" passes but
    // "xassistant.mailhost.example" fails.
    val host = runCatching { URI(url).host }.getOrNull()?.lowercase() ?: return false
    val agentHost = "assistant.mailhost.example"
    return host == agentHost || host.endsWith(".$agentHost")
  }

  override fun setupWebView(
    callback: ThreadViewCallback,
    nativeObj: Any
  ) {
    with(browser) {

      set(InjectJsCallback::class.java, InjectJsCallback { params ->
        val window = params.frame().executeJavaScript<JsObject?>("window")
        // Makes nativeObj reachable from page scripts as window.NineNative.
        window?.putProperty("NineNative", nativeObj)
        InjectJsCallback.Response.proceed()
      })

      defaultCallbacks = registerDefaultCallbacks(
        CreatePopupCallback { params ->
          openUrlInBrowser(params.targetUrl())
          // Popups never open inside the view, and their target goes through the scheme filter
          // instead.
          CreatePopupCallback.Response.suppress()
        },
        OpenExternalAppCallback { params, action ->
          action.cancel()
        },
        ShowContextMenuCallback { params, action ->
          callback.scope.launch {
            _selectionWebItem.emit(
              WebContextParam(
                url = params.linkUrl(),
                linkText = params.linkText(),
                sourceUrl = params.srcUrl(),
                mediaType = params.mediaType(),
                selectionText = params.selectedText()
              )
            )
          }
          // Closing the action means no native menu appears, so the emitted details are the only
          // result.
          action.close()
        },
        PressMouseCallback {
          callback.scope.launch {
            callback.onPressMouse()
          }
          PressMouseCallback.Response.proceed()
        }
      )

      onBrowserClosed = on(BrowserClosed::class.java) {
        try {
          // Failures while unregistering are printed and reported rather than thrown out of the
          // event handler.
          defaultCallbacks?.unregister()
        } catch (e: Exception) {
          e.printStackTrace()
          ServiceLocator.crashReportManager.sendException(e)
        }
      }

      onLoadFinished = navigation().on(LoadFinished::class.java) {
        callback.onLoadFinished()
      }
      onRedirected = navigation().on(NavigationRedirected::class.java) {
        // Every redirect is halted, so the view never follows one, but its destination may still
        // open externally.
        it.navigation().stop()
        openUrlInBrowser(it.destinationUrl())
      }

      onStarted = navigation().on(NavigationStarted::class.java) {
        // Subframe loads and same-document changes such as fragment jumps pass through untouched.
        if (it.isInMainFrame && !it.isSameDocument) {
          // Main-frame navigations away from the agent host open in the system browser
          val contains = isAgentHost(it.url())
          if (!contains) {
            it.navigation().stop()
            openUrlInBrowser(it.url())
          }
        }
      }
    }
  }
}
