/*
 * Copies an animated minimum width into a mutable width state each time this suspending block
 * runs; the scope argument is unused.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

internal class ChatDetailWindowViewClosure2x1(
    private val animatedFirstPaneMinWidth: State<Dp>,
    private val firstPaneMinWidth: MutableState<Dp>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Writing the MutableState makes composables that read firstPaneMinWidth recompose with
        // the new width.
        firstPaneMinWidth.value = animatedFirstPaneMinWidth.value
    }
}
