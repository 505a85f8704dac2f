/*
 * Applies the reading pane from a split-mode change event to the contents navigation state when
 * run as a suspend block.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

/**
 * Applies an [EventNotification.SplitModeChange] to the contents navigation state (reading pane).
 */
internal class DefaultMailPaneComponentWatchAppChangeClosure10x1(
    private val component: DefaultMailPaneComponent,
    private val splitModeChange: EventNotification.SplitModeChange,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // copy keeps every other property of the current state and sets its first constructor
        // parameter from the event's readingPane.
        component.contentsNavigation.navigate { it.copy(splitModeChange.readingPane) }
    }
}
