package so.rework.app.ui.screens.mail.detail.threads.setup

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.WebContextParam

/**
 * Sets up the web view that renders a message body.
 */
interface ThreadViewSetup {
    fun setupWebView(callback: ThreadViewCallback, nativeObj: Any)
    fun onDestroy()
    fun showDevTools(url: String)

    /**
     * A StateFlow keeps only the latest value, and that value may be null.
     */
    val selectionWebItem: StateFlow<WebContextParam?>
}
