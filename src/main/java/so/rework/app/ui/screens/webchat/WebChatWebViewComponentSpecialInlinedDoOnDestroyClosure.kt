/*
 * On lifecycle destroy, unregisters the given default callbacks and ends the browser-closed and
 * load-finished subscriptions, so none of them fire afterwards.
 */
package so.rework.app.ui.screens.webchat

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.event.Subscription

class WebChatWebViewComponentSpecialInlinedDoOnDestroyClosure(
    private val defaultCallbacks: DefaultCallbacks<*>,
    private val onBrowserClosed: Subscription,
    private val onLoadFinished: Subscription
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        defaultCallbacks.unregister()
        onBrowserClosed.unsubscribe()
        onLoadFinished.unsubscribe()
    }
}
