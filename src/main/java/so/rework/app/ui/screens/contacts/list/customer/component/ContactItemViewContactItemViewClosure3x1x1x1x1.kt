/*
 * Builds a pointer-input handler that, on every press, stores in shared state whether Shift,
 * Meta/Control or no modifier was held.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import so.rework.app.extension.awaitFirstDownEvent
import so.rework.app.ui.model.SpecialKey

// Remembers which modifier key was held on each press of the checkbox.
internal fun ContactItemViewContactItemViewClosure3x1x1x1x1(
    checkboxSpecialKeyDelegate: MutableState<SpecialKey?>
): suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            // The loop has no exit, so presses are handled one after another until the coroutine
            // is cancelled.
            val event = awaitFirstDownEvent()
            val awtEvent = event.awtEventOrNull
            // Presses without an AWT event leave the stored key unchanged.
            if (awtEvent != null) {
                // Shift is tested first, so Shift+Ctrl yields ShiftKey.
                val currentSpecialKey = when {
                    awtEvent.isShiftDown -> SpecialKey.ShiftKey
                    awtEvent.isMetaDown || awtEvent.isControlDown -> SpecialKey.MetaKey
                    else -> null
                }

                // This is written on every AWT press, so a plain click resets an earlier modifier
                // to null.
                checkboxSpecialKeyDelegate.value = currentSpecialKey
            }
        }
}
