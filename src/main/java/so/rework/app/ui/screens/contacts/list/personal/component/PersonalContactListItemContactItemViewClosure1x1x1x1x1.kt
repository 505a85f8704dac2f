/*
 * Returns a pointer-input loop that, on each first press, stores in checkboxSpecialKey which
 * modifier key was held, or null when none was.
 */
package so.rework.app.ui.screens.contacts.list.personal.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import so.rework.app.extension.awaitFirstDownEvent
import so.rework.app.ui.model.SpecialKey

internal fun PersonalContactListItemContactItemViewClosure1x1x1x1x1(
    checkboxSpecialKey: MutableState<SpecialKey?>
): suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        val event = awaitFirstDownEvent()
        // Presses without an AWT mouse event leave the stored key unchanged.
        event.awtEventOrNull?.let { mouseEvent ->
            checkboxSpecialKey.value = when {
                // Shift is checked first, so Shift plus Control still gives ShiftKey.
                mouseEvent.isShiftDown -> SpecialKey.ShiftKey
                mouseEvent.isMetaDown || mouseEvent.isControlDown -> SpecialKey.MetaKey
                else -> null
            }
        }
    }
}
