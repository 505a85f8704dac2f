/*
 * Holds the comment for a meeting response and reports the result through one action handler. The
 * comment starts empty and each edit replaces it. Send passes the response value fixed at creation
 * together with the current comment, and dismiss passes Dismiss.
 */
package so.rework.app.ui.screens.calendar.meetingResponse

import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue

class DefaultEditTheResponseComponent(
    componentContext: ComponentContext,
    override val isOrganizer: Boolean,
    override val meetingResponseValue: MeetingResponseValue,
    private val editTheResponseActionHandler: (EditTheResponseComponent.Action) -> Unit,
) : BaseComponent(componentContext), EditTheResponseComponent {

    private val _comment = MutableStateFlow("")
    override val comment: StateFlow<String> = _comment.asStateFlow()

    override fun onCommentChanged(text: String) {
        _comment.value = text
    }

    override fun onSendClicked() {
        editTheResponseActionHandler(EditTheResponseComponent.Action.Send(meetingResponseValue, _comment.value))
    }

    override fun onDismissClicked() {
        editTheResponseActionHandler(EditTheResponseComponent.Action.Dismiss)
    }
}
