/*
 * Bridge callback that hides the loading view once the content reports ready, while ignoring
 * height resize reports.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.runtime.MutableState

class MailDetailViewMailDetailViewDefaultCallbacksClosure8x1x2x1 internal constructor(
    private val showLoadingView: MutableState<Boolean>
) : MailJsBridge.Callback {
    override fun onResizeHeight(height: Int) {
    }

    override fun onContentReady() {
        showLoadingView.value = false
    }
}
