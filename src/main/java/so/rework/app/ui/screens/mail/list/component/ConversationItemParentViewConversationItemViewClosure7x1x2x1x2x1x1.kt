/*
 * Writes the modifier key held on every press into specialKey, preferring Shift over Meta, and
 * prints it; the press itself is never consumed, so other handlers still see it.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import so.rework.app.extension.awaitFirstDownEvent
import so.rework.app.ui.model.SpecialKey

internal class ConversationItemParentViewConversationItemViewClosure7x1x2x1x2x1x1(
    private val specialKey: MutableState<SpecialKey?>
) : suspend (AwaitPointerEventScope) -> Unit {

    /**
     * The loop never exits on its own, so specialKey is refreshed on each new press until the
     * pointer-input coroutine is cancelled.
     */
    private val block: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val lastMouseEvent = awaitFirstDownEvent()
            val mouseEvent = lastMouseEvent.awtEventOrNull
            specialKey.value = if (mouseEvent?.isShiftDown == true) SpecialKey.ShiftKey else if (mouseEvent?.isMetaDown == true) SpecialKey.MetaKey else null

            println("#2SpecialKey: ${specialKey.value}")
        }
    }

    override suspend fun invoke(scope: AwaitPointerEventScope) = block(scope)
}
