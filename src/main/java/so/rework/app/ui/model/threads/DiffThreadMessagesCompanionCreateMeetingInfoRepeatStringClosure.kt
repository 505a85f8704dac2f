/*
 * Builds a readable repeat description for a meeting as a suspend function value: it parses the
 * meeting's recurrence rule and hands it to getRepeatString.
 */
package so.rework.app.ui.model.threads

import com.android.eascalendarcommon.EventRecurrence
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.calendar.editor.getRepeatString
import java.time.ZoneId

internal class DiffThreadMessagesCompanionCreateMeetingInfoRepeatStringClosure(
    private val meetingData: MeetingViewData,
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        // Without a recurrence rule, null is returned before any parsing.
        val recurrenceStr = meetingData.recurrenceStr ?: return null
        // All-day meetings are described in UTC and timed meetings in the machine's default zone.
        val timezone = if (meetingData.allDay) {
            "UTC"
        } else {
            ZoneId.systemDefault().id
        }
        val eventRecurrence = EventRecurrence.Builder()
        eventRecurrence.parse(recurrenceStr)

        return getRepeatString(
            eventRecurrence,
            null,
            timezone
        )

    }
}
