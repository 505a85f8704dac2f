/*
 * Acts as a lifecycle callback that, on destroy, unregisters the held default callbacks and ends
 * both browser subscriptions, then ends the component's redirect and start subscriptions.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.event.Subscription

class QuickAgentWebViewComponentSpecialInlinedDoOnDestroyClosure(
    private val defaultCallbacks: DefaultCallbacks<*>,
    private val onBrowserClosed: Subscription,
    private val onLoadFinished: Subscription,
    private val component: QuickAgentWebViewComponent,
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        defaultCallbacks.unregister()
        onBrowserClosed.unsubscribe()
        onLoadFinished.unsubscribe()
        // These two are read from the component at destroy time, and the ?. operator skips
        // whichever is null.
        component.onRedirected?.unsubscribe()
        component.onStarted?.unsubscribe()
    }
}
