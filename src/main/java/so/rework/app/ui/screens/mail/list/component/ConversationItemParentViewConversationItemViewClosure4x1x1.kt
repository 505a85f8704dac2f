/*
 * Records which modifier key was held on each press and, on a right-click, reports where the
 * pointer moved next, dropping repeats less than 20 ms apart.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.isSecondary
import so.rework.app.extension.awaitFirstDownEvent
import so.rework.app.ui.model.SpecialKey

internal class ConversationItemParentViewConversationItemViewClosure4x1x1(
    private val setFirstOffset: (Offset) -> Unit,
    private val specialKey: MutableState<SpecialKey?>
) : suspend (AwaitPointerEventScope) -> Unit {

    private val block: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val lastMouseEvent = awaitFirstDownEvent()
            val mouseEvent = lastMouseEvent.awtEventOrNull
            // If both Shift and Meta are held, Shift is stored, and a press that carries no AWT
            // event sets the key to null.
            specialKey.value = if (mouseEvent?.isShiftDown == true) SpecialKey.ShiftKey else if (mouseEvent?.isMetaDown == true) SpecialKey.MetaKey else null

            // Only right-clicks backed by an AWT event get here, and their changes are consumed so
            // other handlers ignore them.
            if (lastMouseEvent.awtEventOrNull != null && lastMouseEvent.button.isSecondary) {
                lastMouseEvent.changes.forEach {
                    it.consume()
                }
                val currentCheck = System.currentTimeMillis()
                // A second secondary click within 20 ms of the previous one opens no popup
                if (lastCheck != 0L) {
                    // Example: lastCheck 2000 and a click at 2010 give 10, so it is skipped and
                    // lastCheck stays 2000; a click at 2030 is accepted.
                    if (currentCheck - lastCheck < 20) {
                        println("Popup ignored!")
                        continue
                    }
                }
                lastCheck = currentCheck
                // The offset comes from the first pointer event after the press, such as a move or
                // release, not from the press itself.
                val event = awaitPointerEvent()
                val it = event.changes.last()
                setFirstOffset(it.position)
            }
        }
    }

    override suspend fun invoke(scope: AwaitPointerEventScope) = block(scope)
}
