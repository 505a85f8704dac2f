/*
 * Applies the reading pane once: NoSplit while the view mode is QuickAgent, otherwise the position
 * passed in at construction.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.ReadingPane
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ViewMode

internal class DefaultThreadDetailComponentClosure3x1(
    private val viewModeState: StateFlow<ViewMode>?,
    private val readingPanePosition: ReadingPane,
    private val component: DefaultThreadDetailComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null viewModeState compares unequal to QuickAgent, so this falls back to
        // readingPanePosition.
        component.updatePane(
            if (viewModeState?.value == ViewMode.QuickAgent) ReadingPane.NoSplit else readingPanePosition
        )
    }
}
