/*
 * Listens to the pointer stream of a composable and fires a callback for middle-button presses
 * that come from real AWT input.
 */
package so.rework.app.extension

import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.isTertiary

// Calls onClick for every AWT-backed pointer event of the middle mouse button
internal class MiddleMouseClickHandler(val onClick: () -> Unit) : PointerInputEventHandler {
    /**
     * Loops until the pointer input coroutine is cancelled, for example when the modifier leaves
     * composition.
     */
    override suspend fun PointerInputScope.invoke() {
        while (true) {
            // Each pass gets the event returned by the given block run in a fresh pointer event
            // scope.
            val nextEvent = awaitPointerEventScope(ModifierExtensionsOnMiddleMouseButtonClickLastMouseEventClosure1x1x1())

            // Events with no underlying AWT event are skipped, so only desktop mouse input
            // triggers onClick.
            val awtEvent = nextEvent.awtEventOrNull
            if (awtEvent != null && nextEvent.button.isTertiary) {
                onClick()
            }
        }
    }
}
