/*
 * Turns the results of the two meeting-response dialogs into a response sent for the message on
 * screen. Each closure first dismisses the dialog. It then stops unless the action is a send or a
 * propose and the component has a current conversation. Finally it calls MeetingResponseInteractor
 * with the message id and its parameters.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.data.interactor.message.action.MeetingResponseInteractor
import com.ninefolders.hd3.domain.model.meeting.UserMeetingResponse
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.calendar.details.MeetingResponseType
import so.rework.app.ui.screens.calendar.meetingResponse.EditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.ProposeNewTimeComponent

/**
 * Delete has no user response to send, so it maps to null. The send path treats null as nothing to
 * send, and the propose path replaces it with Tentative.
 */
private fun MeetingResponseType.toUserResponse(): UserMeetingResponse? = when (this) {
    MeetingResponseType.Accept -> UserMeetingResponse.Accept
    MeetingResponseType.Tentative -> UserMeetingResponse.Tentative
    MeetingResponseType.Decline -> UserMeetingResponse.Decline
    MeetingResponseType.Delete -> null
}

/** The response-with-comment dialog closed: sends the response with its comment, if it was sent. */
internal class DefaultMailDetailComponentDialogClosure1x7x1(
    private val owner: DefaultMailDetailComponent,
    private val action: EditTheResponseComponent.Action,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Dismissing comes first, so the dialog closes whatever the action was, a cancel included.
        owner.dialogNavigation.dismiss()
        val send = action as? EditTheResponseComponent.Action.Send ?: return
        val messageId = owner.conversation.value?.id ?: return
        val response = send.meetingResponseValue.responseType.toUserResponse() ?: return
        // A blank comment is sent as null; the third parameter is null here, where the propose
        // path passes its start time.
        MeetingResponseInteractor(ServiceLocator)(
            messageId,
            MeetingResponseInteractor.Param(response, send.comment.ifBlank { null }, null, true)
        )
    }
}

/** The propose-new-time dialog closed: answers with the proposed start, if one was given. */
internal class DefaultMailDetailComponentDialogClosure1x8x1(
    private val owner: DefaultMailDetailComponent,
    private val action: ProposeNewTimeComponent.Action,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.dialogNavigation.dismiss()
        val propose = action as? ProposeNewTimeComponent.Action.Propose ?: return
        val messageId = owner.conversation.value?.id ?: return
        val response = propose.meetingResponseValue.responseType.toUserResponse() ?: UserMeetingResponse.Tentative
        // The picked local time is read in the system zone: 10:00 local at UTC+2 becomes the epoch
        // milliseconds of 08:00 UTC.
        val start = propose.startTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        MeetingResponseInteractor(ServiceLocator)(
            messageId,
            MeetingResponseInteractor.Param(response, propose.comment.ifBlank { null }, start, true)
        )
    }
}
