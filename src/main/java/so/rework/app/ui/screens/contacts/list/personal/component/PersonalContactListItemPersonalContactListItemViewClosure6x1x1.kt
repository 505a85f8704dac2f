/*
 * Returns a pointer-input loop that turns each first press into a list-item action. A secondary
 * press is consumed and, when showContentMenu is true, opens the context menu with its AWT event.
 * A primary press is consumed and reports selection with the modifier key held. Presses without an
 * AWT event are skipped.
 */
package so.rework.app.ui.screens.contacts.list.personal.component

import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.isPrimary
import androidx.compose.ui.input.pointer.isSecondary

import java.awt.event.MouseEvent

import so.rework.app.extension.awaitFirstDownEvent
import so.rework.app.ui.model.SpecialKey

internal fun PersonalContactListItemPersonalContactListItemViewClosure6x1x1(
    showContentMenu: Boolean,
    setShowContextMenu: (MouseEvent?) -> Unit,
    onItemSelected: (SpecialKey?) -> Unit
): suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        val event = awaitFirstDownEvent()
        val mouseEvent = event.awtEventOrNull ?: continue
        val specialKey: SpecialKey? = when {
            mouseEvent.isShiftDown -> SpecialKey.ShiftKey
            mouseEvent.isMetaDown || mouseEvent.isControlDown -> SpecialKey.MetaKey
            else -> null
        }

        if (event.button?.isSecondary == true) {
            event.changes.forEach {
                it.consume()
            }
            // A second secondary press within 20 ms of the last one opens no menu.
            val currentCheck = System.currentTimeMillis()
            // lastCheck is shared across presses, and zero means no earlier press. For example,
            // with presses at 1000 and 1015 ms, the second is 15 ms later, so it is skipped and
            // lastCheck stays at 1000.
            if (lastCheck == 0L || (currentCheck - lastCheck) >= 20) {
                lastCheck = currentCheck
            } else {
                println("Popup ignored!")
                continue
            }

            if (showContentMenu) {
                setShowContextMenu(mouseEvent)
            }
        } else if (event.button?.isPrimary == true) {
            // Consume the event.
            event.changes.forEach {
                it.consume()
            }
            onItemSelected(specialKey)
        }
    }
}
