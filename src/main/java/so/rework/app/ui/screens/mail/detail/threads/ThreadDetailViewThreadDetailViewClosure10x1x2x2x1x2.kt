/*
 * Composes the BrowserView for a mail thread inside the current window scope and attaches it to
 * the shared webviewFocus requester, so other code can focus it. Focus changes are forwarded to
 * the focus observer as ThreadDetail gains and losses.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.compose.BrowserView
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions

import so.rework.app.ui.model.globalfocus.FocusObserver
import so.rework.app.ui.model.globalfocus.FocusedId

internal class ThreadDetailViewThreadDetailViewClosure10x1x2x2x1x2(
    private val webviewFocus: FocusRequester,
    private val browser: Browser,
    private val focusObserver: FocusObserver?,
    private val component: ThreadDetailComponent,
    private val pressedWebView: State<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val window = LocalWindowScope.current

        val modifier = Modifier
            .onFocusChanged { focusState ->
                val currentlyForcusedId = FocusedId.ThreadDetail

                // A gain is reported only while pressedWebView is true, so focus that arrives
                // without a press is not recorded. Any loss is reported whether or not the view
                // was pressed.
                if (pressedWebView.value && focusState.isFocused) {
                    focusObserver?.onFocusGained(currentlyForcusedId)
                } else if (focusState.isFocused.not()) {
                    focusObserver?.onFocusLost(currentlyForcusedId)

                    if (pressedWebView.value) {
                        component.webComponent.onFocusLost()
                    }
                }
            }
            .focusRequester(webviewFocus)

        // Both drag-and-drop option flags are passed as false.
        val dndOptions = DragAndDropOptions(false, false)

        window.BrowserView(
            browser,
            modifier,
            dndOptions,
        )
    }
}
