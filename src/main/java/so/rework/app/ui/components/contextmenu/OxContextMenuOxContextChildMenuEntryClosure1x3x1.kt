/*
 * Suspend function object that resets a shared Compose hover flag; the coroutine scope passed in
 * goes unused.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the parent hover flag after a short delay.
internal class OxContextMenuOxContextChildMenuEntryClosure1x3x1(
    private val isParentHovered: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancellable 100 ms wait; if the coroutine is cancelled here, the flag stays set.
        delay(100)
        isParentHovered.value = false
    }
}
