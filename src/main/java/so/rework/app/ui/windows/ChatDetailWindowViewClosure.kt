/*
 * Copies the animated percentage into the split pane's divider position each time this suspending
 * block runs.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.splitpane.SplitPaneState

internal class ChatDetailWindowViewClosure(
    private val splitPaneState: SplitPaneState,
    private val animatedPositionPercentage: State<Float>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The State is read once per call, so the divider moves only as often as the block is
        // invoked.
        splitPaneState.positionPercentage = animatedPositionPercentage.value
    }
}
