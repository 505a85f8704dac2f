/*
 * Holds one calendar event's data for the details screen. Most fields are fixed at construction,
 * while id, colour, reminders and some calendar flags can be reassigned later. The start and end
 * times are kept two ways: as stored LocalDateTime fields, and as epoch millis that the getters
 * turn into local times on each call. normalizeReminders rewrites the reminders list in place.
 */
package so.rework.app.ui.screens.calendar.details

import com.ninefolders.hd3.domain.model.event.ExtendEventData
import com.ninefolders.hd3.domain.model.virtual.Attachment
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.ReminderEntry

data class EventDetailsModel (
    var id: Long = -1,
    val title: String,
    var eventColor: Int? = null,
    val dateTimeTitle: String,
    val startMillis: Long = -62135769600000L,
    val endMillis: Long = -62135769600000L,

    // A LocalDateTime representing the date, hour and minute in given time zone.
    val startDateTime: LocalDateTime,
    val endDateTime: LocalDateTime,

    val isAllDay: Boolean,
    val timeZone: String?,
    val timeZone2: String?,
    val rrule: String?,
    val location: String?,
    val calendar: CalendarFolderWithLabel?,

    val isOrganizer: Boolean,

    val note: String?,
    val hasAttendeeData: Boolean,
    val canModifyCalendar: Boolean,
    val canDelete: Boolean,
    val readOnlyEvent: Boolean,
    val canModifyEvent: Boolean,
    val accountName: String?,
    val accountType: String?,

    val accountKey: Long,
    val mailboxKey: Long,
    val hasAlarm: Boolean,
    var reminders: List<ReminderEntry>? = null,
    val attendeeList: List<Attendee>,
    val attachmentList: List<Attachment>? = null,
    var calendarAllowedReminders: String? = null,
    var categoryIndex: String? = null,
    var isSharedCalendar: Boolean = false,
    var capabilities: Int = 0,

    val responseRequested: Boolean = false,
    val disallowNewTimeProposal: Boolean = false,
    val easSharedCalendar: Boolean = false,
    val ownerCanRespond: Boolean = false,

    val isRepeating: Boolean = false,
    val calendarCapabilities : Int = 0,
    val canceled: Boolean = false,
    val originalSyncId: String? = null,
    val extendEventData: ExtendEventData? = null,
) {
    // Recomputed from attendeeList on every read, so it always matches the current list.
    val attendeeSize: Int
        get() = attendeeList.size

    // Keeps one reminder per minute value and sorts the result.
    fun normalizeReminders() {
        // A null reminders list is left as null, and nothing is replaced.
        reminders?.let { reminders ->
            val minutes = reminders.map { it.minutes }.toSet()
            // distinctBy keeps the first entry for each minutes value in list order, so [10, 5,
            // 10] becomes [10, 5]. The result is then sorted by ReminderEntry's own ordering.
            val normalizedReminders = reminders.filter { minutes.contains(it.minutes) }
                .distinctBy { it.minutes }
                .sortedBy { it }

            // The property now points to a new list, and the previous list object is not changed.
            this.reminders = normalizedReminders
        }
    }

    val startTime: LocalDateTime
        get() {
            // A null timeZone falls back to the device zone. ZoneId.of throws for an id it cannot
            // parse.
            val timezone = timeZone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
            // For example, startMillis 0 in zone UTC gives 1970-01-01T00:00.
            return Instant.ofEpochMilli(startMillis).atZone(timezone).toLocalDateTime()
        }

    val endTime: LocalDateTime
        get() {
            // Uses the same zone rules as startTime, so both ends are read in one zone.
            val timezone = timeZone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
            return Instant.ofEpochMilli(endMillis).atZone(timezone).toLocalDateTime()
        }
}
