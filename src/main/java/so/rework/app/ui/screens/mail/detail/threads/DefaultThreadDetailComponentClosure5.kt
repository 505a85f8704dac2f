/*
 * Sets up an opened conversation by recording an analytics event, loading it, updating navigation
 * and watching app changes, then reapplying pending search text and forwarding quick agent data in
 * QuickAgent mode.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ViewMode

internal class DefaultThreadDetailComponentClosure5(
    private val component: DefaultThreadDetailComponent,
    private val viewModeState: StateFlow<ViewMode>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing folder name or conversation id is sent as an empty string.
        ServiceLocator.analyticsManager.tracking(
            AnalyticsAction.MessageSelected(
                component.folder.name.orEmpty(),
                component.conversation.conversationId.orEmpty(),
                -1,
                true
            )
        )
        component.loadConversation(component.conversation)
        component.updateNavigationIndicator(component.conversation.id.rawId)
        component.watchAppChange()

        // A null searchState yields null here, so no text search runs.
        val mailSearchState = component.searchState?.value as SearchState.MailSearchState?
        val searchUnset = mailSearchState?.searchUnset()

        // Search text that is null or empty skips the highlight step.
        if (!searchUnset.isNullOrEmpty()) {
            component.webComponent.findText(searchUnset, false)
        }

        // Quick agent data is forwarded only when the view mode is QuickAgent and the data is not
        // null.
        if (viewModeState?.value == ViewMode.QuickAgent) {
            component.quickAgentData?.let { component.onQuickAgentThreadData(it) }
        }
    }
}
