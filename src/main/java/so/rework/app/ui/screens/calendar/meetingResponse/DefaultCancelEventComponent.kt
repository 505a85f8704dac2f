/*
 * Holds the note typed for attendees while a meeting is cancelled and reports the outcome through
 * one handler. The recurrence choice is fixed at creation. The comment starts empty and each edit
 * replaces it. Confirming sends CancelEvent with that choice and the current comment, and
 * dismissing sends Dismiss.
 */
package so.rework.app.ui.screens.calendar.meetingResponse

import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

class DefaultCancelEventComponent(
    componentContext: ComponentContext,
    meetingResponseValue: RecurrenceModifyAction,
    private val cancelEventActionHandler: (CancelEventComponent.Action) -> Unit,
) : BaseComponent(componentContext), CancelEventComponent {

    override val recurrenceModifyAction: RecurrenceModifyAction = meetingResponseValue

    private val _comment = MutableStateFlow("")
    override val comment: StateFlow<String> = _comment.asStateFlow()

    override fun onCommentChanged(text: String) {
        _comment.value = text
    }

    override fun onCancelEventClicked() {
        cancelEventActionHandler(CancelEventComponent.Action.CancelEvent(recurrenceModifyAction, _comment.value))
    }

    override fun onDismissClicked() {
        cancelEventActionHandler(CancelEventComponent.Action.Dismiss)
    }
}
