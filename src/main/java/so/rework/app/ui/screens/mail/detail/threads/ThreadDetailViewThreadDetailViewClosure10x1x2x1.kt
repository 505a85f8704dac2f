/*
 * Moves keyboard focus into the thread detail web view once pressedWebView is true, and does
 * nothing otherwise. Other focus is cleared first unless the observer already marks ThreadDetail
 * or QuickAgent as focused. ThreadDetail is then recorded before the FocusRequester is asked for
 * focus.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.globalfocus.FocusObserver
import so.rework.app.ui.model.globalfocus.FocusedId

internal class ThreadDetailViewThreadDetailViewClosure10x1x2x1(
    private val focusObserver: FocusObserver?,
    private val focusManager: FocusManager,
    private val webviewFocus: FocusRequester,
    private val pressedWebView: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 웹뷰 클릭 되면! 포커스 가져간다!
        if (pressedWebView.value) {
            if (focusObserver?.currentlyFocusedId != FocusedId.ThreadDetail) {
                // 포커스가 QuickAgent 가 아닐때만 clearFocus 호출.
                if (focusObserver?.currentlyFocusedId != FocusedId.QuickAgent) {
                    focusManager.clearFocus(force = true)
                }
            }

            focusObserver?.onFocusGained(FocusedId.ThreadDetail)

            // An exception from requestFocus is printed and sent to the crash reporter rather than
            // propagating out of this suspend block.
            try {
                webviewFocus.requestFocus()
            } catch (e: Exception) {
                e.printStackTrace()
                ServiceLocator.crashReportManager.sendException(e)
            }
        }
    }
}
