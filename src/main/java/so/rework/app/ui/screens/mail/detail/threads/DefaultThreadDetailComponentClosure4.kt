/*
 * Keeps the reading pane in step with the view mode by passing each viewModeState value to a
 * ViewModeCollector.
 */
package so.rework.app.ui.screens.mail.detail.threads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ViewMode

internal class DefaultThreadDetailComponentClosure4(
    private val viewModeState: StateFlow<ViewMode>?,
    private val component: DefaultThreadDetailComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null state returns at once; otherwise the StateFlow collect suspends until the
        // coroutine is cancelled.
        viewModeState?.collect(ViewModeCollector(component))
    }
}
