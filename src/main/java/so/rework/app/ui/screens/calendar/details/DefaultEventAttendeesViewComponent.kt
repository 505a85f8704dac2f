/*
 * Holds an event's attendee list for display and passes dismissal on to the creator's callback.
 * The component keeps no open or closed state of its own.
 */
package so.rework.app.ui.screens.calendar.details

import com.arkivanov.decompose.ComponentContext

import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.editor.Attendee

/** The attendee list of an event, shown in a dialog. */
class DefaultEventAttendeesViewComponent(
    componentContext: ComponentContext,
    val attendees: List<Attendee>,
    private val onClosed: () -> Unit,
) : BaseComponent(componentContext), DialogComponent {
    override fun onDismissClicked() {
        onClosed()
    }
}
