package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the child hover flag after a short delay.
internal class OxContextMenuOxContextChildMenuEntryClosure1x6x1(
    private val isChildHovered: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The delay is cancellable, so if the coroutine is cancelled within 100 ms, the flag stays
        // true.
        delay(100)
        isChildHovered.value = false
    }
}
