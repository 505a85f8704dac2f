/*
 * Builds a pointer-input handler that turns each primary-button press on one contact into a click
 * callback carrying Shift, Meta/Control or no modifier.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.isPrimary

import com.ninefolders.hd3.domain.model.virtual.Contact

import so.rework.app.extension.awaitFirstDownEvent
import so.rework.app.ui.model.SpecialKey

// Reports primary-button presses on a contact together with the held modifier key.
internal fun ContactItemViewContactListItemViewClosure6x1(
    onClickItem: (Contact, SpecialKey?) -> Unit,
    contact: Contact
): suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val event = awaitFirstDownEvent()
            val awtEvent = event.awtEventOrNull
            // Without an AWT event the press is ignored, even for the primary button.
            if (awtEvent != null) {
                // Shift is checked before Meta/Control, so Shift+Ctrl reports ShiftKey.
                val currentSpecialKey = when {
                    awtEvent.isShiftDown -> SpecialKey.ShiftKey
                    awtEvent.isMetaDown || awtEvent.isControlDown -> SpecialKey.MetaKey
                    else -> null
                }

                // Non-primary presses, such as a secondary click, stay unconsumed and produce no
                // callback.
                if (event.button.isPrimary) {
                    // Consuming every change marks the press as handled for other pointer
                    // handlers.
                    event.changes.forEach { it.consume() }
                    onClickItem(contact, currentSpecialKey)
                }
            }
        }
}
