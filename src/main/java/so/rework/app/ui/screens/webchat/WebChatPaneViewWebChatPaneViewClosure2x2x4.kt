/*
 * Draws the chat browser, picking one of two ways to embed it based on `useSwingPanel`. In Swing
 * mode, the native browser view fades in only while `delayShow` is true, and a loading view fills
 * the space until then. Focus is requested each time `delayShow` turns true. In the other mode,
 * the Compose `BrowserView` shows at once and asks for focus a single time when it enters
 * composition.
 */
package so.rework.app.ui.screens.webchat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import com.ninefolders.hd3.LogTimber
import com.teamdev.jxbrowser.view.compose.BrowserView
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import so.rework.app.ui.components.BrowserViewWrapper
import so.rework.app.ui.components.base.LoadingView

class WebChatPaneViewWebChatPaneViewClosure2x2x4(
    private val browserView: BrowserViewWrapper,
    private val delayShow: State<Boolean>
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (browserView.useSwingPanel) {
            // `remember` keeps one FocusRequester across recompositions, so the modifier and the
            // effect below use the same object.
            val focus = remember {
                FocusRequester()
            }

            AnimatedVisibility(
                visible = delayShow.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The factory builds the Swing component when the panel is created. The white
                // background shows while the panel has no content painted yet.
                SwingPanel(
                    background = Color.White,
                    factory = {
                        browserView.view()
                    },
                    modifier = Modifier.fillMaxSize()
                        .focusRequester(focus),
                )
            }

            if (!delayShow.value) {
                LoadingView()
            }

            // The key is the value of `delayShow`, so the effect restarts each time it changes.
            // `requestFocus` throws if the requester is not yet attached to a focusable node, and
            // that error is logged instead of crashing composition.
            LaunchedEffect(delayShow.value) {
                try {
                    if (delayShow.value) {
                        focus.requestFocus()
                    }
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }
        } else {
            val focus = remember {
                FocusRequester()
            }

            // `BrowserView` needs the window scope of the surrounding window, which it reads from
            // this composition local.
            val scope = LocalWindowScope.current

            BrowserView(
                scope,
                browserView.browser,
                modifier = Modifier.fillMaxSize()
                    .focusRequester(focus),
                dragAndDropOptions = DragAndDropOptions(false, false),
            )

            // The `Unit` key makes this effect run only once each time this branch enters
            // composition.
            LaunchedEffect(Unit) {
                try {
                    focus.requestFocus()
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }
        }
    }
}
