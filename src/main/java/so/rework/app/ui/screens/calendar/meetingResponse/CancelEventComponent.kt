package so.rework.app.ui.screens.calendar.meetingResponse

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

/** Asks the organizer for a note to the attendees before a meeting is cancelled. */
interface CancelEventComponent : DialogComponent {
    val recurrenceModifyAction: RecurrenceModifyAction
    val comment: StateFlow<String>

    fun onCommentChanged(text: String)
    fun onCancelEventClicked()

    sealed interface Action {
        // Carries which occurrences the cancel applies to, along with the note.
        data class CancelEvent(val recurrenceModifyAction: RecurrenceModifyAction, val comment: String) : Action
        data object Dismiss : Action
    }
}
