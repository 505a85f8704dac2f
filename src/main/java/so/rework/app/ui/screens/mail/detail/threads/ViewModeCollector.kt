/*
 * Sets the reading pane on each view mode emission: NoSplit for QuickAgent, otherwise the position
 * stored in preferences.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.ReadingPane
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.ViewMode

internal class ViewModeCollector(
    private val component: DefaultThreadDetailComponent
) : FlowCollector<ViewMode> {
    override suspend fun emit(value: ViewMode) {
        // The preference is read on every emission, so a changed position takes effect on the next
        // one.
        component.updatePane(
            if (value == ViewMode.QuickAgent) ReadingPane.NoSplit else component.preferenceRepository.readingPanePosition
        )
    }
}
