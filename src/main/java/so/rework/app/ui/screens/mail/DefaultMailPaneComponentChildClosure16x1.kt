/*
 * Suspending callback that leaves the conversation view, clearing the list's conversation when the
 * reading pane is not split and otherwise returning to normal view mode.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.ViewMode

internal class DefaultMailPaneComponentChildClosure16x1(private val component: DefaultMailPaneComponent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
                if (component.readingPane.value == ReadingPane.NoSplit) {
                    val list = component.children.value.listChild
                    list?.instance?.onConversationClear()
                } else {
                    component.changeViewMode(ViewMode.Normal, AnalyticsAction.QuickAgentExit)
                }
                // Runs after both branches, so list focus is requested either way.
                component._listViewFocus.emit(Unit)
    }
}
