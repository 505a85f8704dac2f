package so.rework.app.ui.screens.calendar.editor

import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.contacts.picker.ContactPickerComponent

/** The attendee picker as a dialog of the event editor. */
class EventContactPickerComponent(
    private val picker: ContactPickerComponent,
) : ContactPickerComponent by picker, DialogComponent {
    /**
     * Forwards to the wrapped picker, so dismissing the dialog runs the picker's own dismiss
     * handling.
     */
    override fun onDismissClicked() {
        picker.onDismissClicked()
    }
}
