/*
 * The contract for a dialog that edits a meeting response comment. The owner learns the result
 * only through the Send or Dismiss action, and Send carries the response value together with the
 * comment.
 */
package so.rework.app.ui.screens.calendar.meetingResponse

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue

/** Lets the user write a comment before a meeting response is sent. */
interface EditTheResponseComponent : DialogComponent {
    val isOrganizer: Boolean
    val meetingResponseValue: MeetingResponseValue
    val comment: StateFlow<String>

    fun onCommentChanged(text: String)
    fun onSendClicked()

    sealed interface Action {
        data class Send(val meetingResponseValue: MeetingResponseValue, val comment: String) : Action
        data object Dismiss : Action
    }
}
