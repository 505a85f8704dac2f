/*
 * Finishes the two meeting-response dialogs. Each closure first dismisses the dialog slot, then
 * acts only on the dialog's send or propose action. That action becomes an accept, tentative or
 * decline call on the component for the meeting id kept in the dialog config.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.domain.model.meeting.UserMeetingNewTimeProposal
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.calendar.details.MeetingResponseType
import so.rework.app.ui.screens.calendar.meetingResponse.EditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.ProposeNewTimeComponent
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig

/** The response-with-comment dialog closed: sends the response it holds, if any. */
internal class DefaultThreadDetailComponentDialogClosure1x7x1(
    private val component: DefaultThreadDetailComponent,
    private val action: EditTheResponseComponent.Action,
    private val config: DetailDialogConfig.MeetingEditTheResponseConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Dismissed before anything else, so the dialog closes even when the action is a cancel
        // and the closure returns.
        component.dialogNavigation.dismiss()
        val send = action as? EditTheResponseComponent.Action.Send ?: return
        when (send.meetingResponseValue.responseType) {
            MeetingResponseType.Accept -> component.meetingAccept(config.rawId, send.comment)
            MeetingResponseType.Tentative -> component.meetingTentative(config.rawId, send.comment)
            MeetingResponseType.Decline -> component.meetingDecline(config.rawId, send.comment)
            // Delete sends nothing from this dialog.
            MeetingResponseType.Delete -> Unit
        }
    }
}

/** The propose-new-time dialog closed: answers with the proposed time, if one was given. */
internal class DefaultThreadDetailComponentDialogClosure1x8x1(
    private val component: DefaultThreadDetailComponent,
    private val action: ProposeNewTimeComponent.Action,
    private val config: DetailDialogConfig.MeetingNewTimeProposeResponseConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
        val propose = action as? ProposeNewTimeComponent.Action.Propose ?: return
        // Each proposed time is placed in the system default zone and converted to epoch
        // milliseconds for the proposal.
        val zone = ZoneId.systemDefault()
        val proposal = UserMeetingNewTimeProposal(
            propose.startTime.atZone(zone).toInstant().toEpochMilli(),
            propose.endTime.atZone(zone).toInstant().toEpochMilli(),
        )
        // A blank comment is sent as null.
        val comment = propose.comment.ifBlank { null }
        // Decline keeps the decline with the new time; every other response type, including
        // accept, is sent as tentative.
        when (propose.meetingResponseValue.responseType) {
            MeetingResponseType.Decline -> component.meetingDecline(config.rawId, comment, proposal)
            else -> component.meetingTentative(config.rawId, comment, proposal)
        }
    }
}
