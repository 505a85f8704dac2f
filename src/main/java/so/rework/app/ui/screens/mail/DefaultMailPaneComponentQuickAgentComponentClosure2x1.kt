/*
 * Adapts DefaultMailPaneComponent to PaneHandler by passing each call straight to the component,
 * so this handler keeps no state beyond that reference.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction

import so.rework.app.ui.model.ViewMode
import so.rework.app.ui.screens.mail.detail.quickagent.PaneHandler

/**
 * Pane control for the quick-agent web view.
 */
class DefaultMailPaneComponentQuickAgentComponentClosure2x1 internal constructor(
    private val component: DefaultMailPaneComponent,
) : PaneHandler {
    override fun backToList() {
        // Reads the children value at call time, so the details child shown now receives the call;
        // if there is none, nothing happens.
        component.children.value.detailsChild?.instance?.backToList()
    }

    override fun closeQuickAgent() {
        // Closing means switching the component back to Normal view mode, with the quick-agent web
        // close action passed along.
        component.changeViewMode(ViewMode.Normal, AnalyticsAction.QuickAgentWebClose)
    }

    override suspend fun moveToThread(accountEmail: String, threadId: String) {
        component.moveToThreadInternal(accountEmail, threadId)
    }
}
