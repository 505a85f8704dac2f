/*
 * Converts a stored calendar instance into the UI Event model and orders lists of such events for
 * display. toEvent fills each field from the entity, replacing missing numbers with 0 and 1L flags
 * with true. It can drop canceled instances by returning null. It also works out whether the user
 * may change the event's time. toSortedEvents builds a chain of comparators, each used only when
 * every earlier one ties.
 */
package so.rework.app.ui.screens.calendar.extensions

import com.ninefolders.hd3.domain.entity.InstancesEventEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.event.ExtendEventData
import kotlin.comparisons.compareValues
import so.rework.app.ui.model.calendar.Event

fun InstancesEventEntity.toEvent(
    showCanceled: Boolean,
    onlineEvent: Boolean
): Event? {
    // A null result leaves canceled false.
    val data = ExtendEventData.create(extendJsonData)
    val canceled = data?.canceled ?: false

    // Null comes back only when showCanceled is true and the instance is canceled.
    if (showCanceled && canceled) {
        return null
    }

    val isOrganizer = ownerAccount == organizer
    val isSharedCalendar = shareFlags?.let {
        MailboxEntity.isSharedCalendar(it.toInt())
    } ?: false
    // A missing calendarAccessLevel counts as 0, so it fails the 500 threshold.
    val isOrganizerCalendar = (calendarAccessLevel ?: 0L) >= 500L
    // Editable if the owner account is the organizer, or if a shared calendar meets the access
    // threshold. Passed on as timeChangeEnable.
    val isEditable = isOrganizer || (isSharedCalendar && isOrganizerCalendar)

    return Event(
        id = eventId ?: 0L,
        color = eventColor?.toInt() ?: calendarColor?.toInt() ?: 0,
        title = title,
        location = eventLocation,
        allDay = allDay == 1L,
        startMillis = begin ?: 0L,
        endMillis = end ?: 0L,
        startDay = startDay?.toInt() ?: 0,
        endDay = endDay?.toInt() ?: 0,
        startTime = startMinute?.toInt() ?: 0,
        endTime = endMinute?.toInt() ?: 0,
        timeZone = eventTimezone,
        timeZone2 = eventEndTimezone,
        rrule = rrule,
        originalStart = dtstart,
        hasAttendeeData = hasAttendeeData == 1L,
        hasAlarm = hasAlarm == 1L,
        isRepeating = !rrule.isNullOrEmpty() || !rdate.isNullOrEmpty(),
        selfAttendeeStatus = selfAttendeeStatus?.toInt() ?: 0,
        accessLevel = accessLevel?.toInt() ?: 0,
        showAs = availability?.toInt() ?: 0,
        capabilities = capabilities?.toInt() ?: 0,
        hasAttachment = hasAttachment == 1L,
        organizer = organizer,
        guestsCanModify = guestsCanModify == 1L,
        uri = customAppUri,
        canceled = canceled,
        calendarAccessLevel = calendarAccessLevel?.toInt() ?: 0,
        shareFlags = shareFlags?.toInt() ?: 0,
        extraFlags = extraFlags?.toInt() ?: 0,
        attendeeList = attendeeList,
        originalInstanceTime = originalInstanceTime ?: 0L,
        isException = (originalInstanceTime ?: 0L) > 0L,
        syncId = syncId,
        calendarId = calendarId,
        onlineEvent = onlineEvent,

        ownerAccount = ownerAccount,
        isOrganizer = ownerAccount == organizer,
        timeChangeEnable = isEditable
    )
}

// Sorts by start day, longer spans first, all-day/multi-day first, then start time, title and calendar.
fun List<Event>.toSortedEvents(): List<Event> {
    val startDayComparator = kotlin.Comparator<Event> { e1, e2 ->
        compareValues(e1.startDay, e2.startDay)
    }
    val lengthComparator = kotlin.Comparator<Event> { e1, e2 ->
        val comp = startDayComparator.compare(e1, e2)
        if (comp != 0) {
            comp
        } else {
            // The arguments are swapped, so a longer span sorts first: days 10 to 12 (span 2)
            // comes before days 10 to 10 (span 0).
            compareValues(e2.endDay - e2.startDay, e1.endDay - e1.startDay)
        }
    }
    val allDayComparator = kotlin.Comparator<Event> { e1, e2 ->
        val comp = lengthComparator.compare(e1, e2)
        if (comp != 0) {
            comp
        } else {
            // The arguments are swapped, so true (all-day or consecutive-day) sorts before false.
            compareValues(e2.allDay || e2.isConsecutiveDay(), e1.allDay || e1.isConsecutiveDay())
        }
    }
    val startMillisComparator = kotlin.Comparator<Event> { e1, e2 ->
        val comp = allDayComparator.compare(e1, e2)
        if (comp != 0) {
            comp
        } else {
            compareValues(e1.startMillis, e2.startMillis)
        }
    }
    val titleComparator = kotlin.Comparator<Event> { e1, e2 ->
        val comp = startMillisComparator.compare(e1, e2)
        if (comp != 0) {
            comp
        } else {
            // A null title compares as an empty string, so untitled events come first on a tie.
            compareValues(e1.title ?: "", e2.title ?: "")
        }
    }
    val calendarIsComparator = kotlin.Comparator<Event> { e1, e2 ->
        val comp = titleComparator.compare(e1, e2)
        if (comp != 0) {
            comp
        } else {
            compareValues(e1.calendarId, e2.calendarId)
        }
    }

    // sortedWith returns a new list and keeps the input order for events that fully tie.
    return this.sortedWith(calendarIsComparator)
}
