/*
 * Draws the web chat pane: a loading view until the component holds a browser view, then that
 * browser inside a context menu whose popup and content come from closures over the component's
 * state.
 */
package so.rework.app.ui.screens.webchat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.components.contextmenu.OxContextMenu

@Composable
fun WebChatPaneView(component: WebChatPaneComponent) {
    val browserView = component.browserView
    val delayShow = component.delayShow.collectAsState()
    val webItem = component.selectionWebItem.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The value is read only to subscribe. Because browserView is a plain property rather than
    // state, recomposing when webViewLoaded changes is what lets the browserView read at the top
    // pick up a newly assigned browser.
    component.webViewLoaded.collectAsState().value

    Box(modifier = Modifier.fillMaxSize()) {
        if (browserView == null) {
            LoadingView()
        } else {
            OxContextMenu(
                modifier = Modifier.fillMaxSize(),
                popupContents = WebChatPaneViewWebChatPaneViewClosure2x2x1(browserView, webItem, coroutineScope, component),
                content = WebChatPaneViewWebChatPaneViewClosure2x2x4(browserView, delayShow),
            )
        }
    }
}
