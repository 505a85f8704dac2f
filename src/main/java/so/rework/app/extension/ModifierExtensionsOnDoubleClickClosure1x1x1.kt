/*
 * Binds a pointer input scope and a double-click callback into a suspend function of a coroutine
 * scope that, when invoked, runs gesture handling for each gesture in turn.
 */
package so.rework.app.extension

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal class ModifierExtensionsOnDoubleClickClosure1x1x1(
    private val pointerInputScope: PointerInputScope,
    private val onDoubleClick: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // awaitEachGesture restarts the block after all pointers lift and returns only on
        // cancellation.
        pointerInputScope.awaitEachGesture(ModifierExtensionsOnDoubleClickClosure1x1x1x1(onDoubleClick))
    }
}
