/*
 * Suspend block that only asks the edit component to report that the organizer's email cannot be
 * added as an attendee. Its scope argument is ignored.
 */
package so.rework.app.ui.screens.calendar.editor.section

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.calendar.editor.EventEditComponent

internal class AttendeeSectionAttendeeSectionClosure2x1x3x1(
    private val component: EventEditComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.showCannotAddOrganizerEmailAttendee()
    }
}
