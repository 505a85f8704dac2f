/*
 * Declares what the web chat pane exposes: load and delayed-show flags and the context-menu target
 * as StateFlows, settable browser and web component holders, and commands to refresh, open dev
 * tools, navigate to a chat and read the current room ID.
 */
package so.rework.app.ui.screens.webchat

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.components.BrowserViewWrapper
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.component.WebActionComponent

interface WebChatPaneComponent : AppPaneComponent, WebActionComponent {
    val webViewLoaded: StateFlow<Boolean>
    val delayShow: StateFlow<Boolean>
    val selectionWebItem: StateFlow<WebContextParam?>
    var browserView: BrowserViewWrapper?
    var webComponent: WebChatWebViewComponent?

    fun refresh()
    fun showDevTools()
    fun navigateToChat(params: ChatNavigationParams)
    fun getCurrentRoomId(): Long?
}
