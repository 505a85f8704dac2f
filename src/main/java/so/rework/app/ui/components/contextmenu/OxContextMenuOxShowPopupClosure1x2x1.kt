/*
 * Stateless pointer-input handler that opens one pointer-event scope and runs a nested handler
 * inside it.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object OxContextMenuOxShowPopupClosure1x2x1 : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A new handler instance is built each time this runs.
        awaitPointerEventScope(OxContextMenuOxShowPopupClosure1x2x1x1())
    }
}
