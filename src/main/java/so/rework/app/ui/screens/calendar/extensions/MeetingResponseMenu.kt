package so.rework.app.ui.screens.calendar.extensions

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction

/**
 * The response choices a mail's meeting offers to [account]: none for the organizer's own meeting;
 * CalDAV accounts answer through the server and cannot hold a reply back or propose a time.
 */
fun getAvailableMeetingResponseMenu(meetingInfo: MeetingViewData, account: Account): List<MeetingResponseAction> {
    // The addresses are compared ignoring case. A null organizer never matches.
    if (meetingInfo.organizerEmail != null && meetingInfo.organizerEmail.equals(account.emailAddress, ignoreCase = true)) {
        return emptyList()
    }
    // A cancellation offers no reply either.
    if (meetingInfo.method.equals("CANCEL", ignoreCase = true)) return emptyList()
    return if (account.isSupportCalDAV) {
        listOf(MeetingResponseAction.SendComment, MeetingResponseAction.SendNow)
    } else {
        listOf(
            MeetingResponseAction.SendComment,
            MeetingResponseAction.SendNow,
            MeetingResponseAction.DoNotSend,
            MeetingResponseAction.NewTimePropose,
        )
    }
}
