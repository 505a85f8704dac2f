package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.utils.EmailAddress
import java.time.LocalDate
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

/**
 *  @param recurrenceModifyAction is the action to be applied to the recurring event.
 * */
data class EventEditWindowArg(
    val eventId: Long = -1L,
    val isAllDay: Boolean = false,
    val eventTime: LocalDate? = null,
    val eventStartMillis: Long? = null,
    val eventEndMillis: Long? = null,
    val recurrenceModifyAction: RecurrenceModifyAction = RecurrenceModifyAction.AllSeries,
    val onlineEvent: Boolean,
    val duplicate: Boolean,
    val eventTitle: String? = null,
    val eventLocation: String? = null,
    val eventNote: String? = null,
    val attendees: List<EmailAddress>? = null,
    val meetingLink: String? = null,
    val currentScreenType: ScreenType? = null,
)
