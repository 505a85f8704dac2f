/*
 * Contract for the quick-agent pane's component, which also takes on dialog, web action and
 * progress behaviour from its parent interfaces. State goes out as StateFlows a UI can collect,
 * while lifecycle and navigation events come in through plain methods.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.components.BrowserViewWrapper
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent

interface QuickAgentComponent : UserActionDialogComponent, WebActionComponent, ProgressBehaviorComponent {
    val selectionWebItem: StateFlow<WebContextParam?>
    val delayShow: StateFlow<Boolean>
    val webViewLoaded: StateFlow<Boolean>
    val webComponent: QuickAgentWebViewComponent?
    val browserView: BrowserViewWrapper?

    fun showDevTools()
    fun backPress()
    fun refresh()
    fun onFocusLost()
    /**
     * Suspends, so it must be called from a coroutine, and accepts null data.
     */
    suspend fun onThreadData(data: QuickAgentData?)
    fun onActivate()
    fun onDeactivate()
    fun onBackToList()
}
