// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import android.content.ContentValues
import com.ninefolders.hd3.domain.entity.AttendeeEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import com.ninefolders.hd3.domain.entity.ExtendedPropertiesEntity
import com.ninefolders.hd3.domain.entity.InstancesEventEntity
import com.ninefolders.hd3.domain.entity.ViewEventsEntity
import java.time.DayOfWeek
import java.time.YearMonth

data class RemindersEntity(
    val id: Long = -1L,
    val eventId: Long = -1L,
    val minutes: Int? = null,
    val method: Int = 0,
)

data class EventColorEntity(
    val accountName: String,
    val accountType: String,
    val color: Long,
    val colorKey: String,
    val colorType: Int = 1,
)

interface CalendarProviderHelper {
    val eventDateRange: Pair<Long, Long>

    fun updateTimeZone()
    fun queryCalendars(): List<CalendarEntity>
    fun getCalendar(calendarId: Long): CalendarEntity?
    fun queryColor(colorType: Int): List<EventColorEntity>
    fun queryCalendarFiredAlerts(): List<CalendarInstanceAlertsEntity>
    fun queryEventById(eventId: Long, isRemoteEvent: Boolean = false): ViewEventsEntity?
    fun queryAttendeesByEventId(eventId: Long, isRemoteEvent: Boolean): List<AttendeeEntity>
    fun queryReminderByEventId(eventId: Long, isRemoteEvent: Boolean = false): List<RemindersEntity>
    fun getExtendedPropertiesByEventIdAndNames(eventId: Long, names: List<String>, synced: Boolean): List<ExtendedPropertiesEntity>
    fun queryInstanceBetweenLocal(startMillis: Long, endMillis: Long, hideDeclined: Boolean): List<InstancesEventEntity>
    fun queryInstanceBetweenRemoteLocal(startMillis: Long, endMillis: Long, hideDeclined: Boolean): List<InstancesEventEntity>
    fun queryRemoteInstancesWithICal(
        months: List<Pair<YearMonth, Int>>,
        startDayOfWeek: DayOfWeek,
        onCalendarLoaded: (calendarId: Long, mailboxId: Long, accountId: Long, eventsCount: Int) -> Unit,
    )
    fun deleteRemoteEventsOnDB()
    fun searchEventOnLocal(
        startJulianDay: Long,
        endJulianDay: Long,
        keyword: String,
        ftsKeyword: String,
        calendars: List<CalendarEntity>,
        hiddenCalendarOff: Boolean,
        hideDeclined: Boolean,
    ): List<InstancesEventEntity>
    fun searchEventFromSearchDB(
        titleOrLocation: String,
        startJulianDay: Long,
        endJulianDay: Long,
        hideDeclined: Boolean,
        excludedServerIds: Collection<String>,
        hiddenCalendarOff: Boolean,
    ): List<InstancesEventEntity>
    fun onlineSearchEvent(
        startJulianDay: Long?,
        endJulianDay: Long?,
        keyword: String,
        ftsKeyword: String,
        calendars: List<CalendarEntity>,
        hiddenCalendarOff: Boolean,
        hideDeclined: Boolean,
        excludedServerIds: Collection<String>,
    ): List<InstancesEventEntity>
    fun deleteEventsById(eventId: Long, sendToServer: Boolean, isRemoteEvent: Boolean): Int
    fun deleteMeetingWithCommentById(eventId: Long, comment: String?, sendToServer: Boolean, isRemoteEvent: Boolean): Int
    fun deleteThisOnlyEventWithComment(
        event: com.ninefolders.hd3.data.model.EventProxy,
        comment: String?,
        sendToServer: Boolean,
        isRemoteEvent: Boolean,
    ): Int
    fun updateAllFollowingEventWithComment(
        eventId: Long,
        startMillis: Long,
        rrule: String,
        comment: String?,
        sendToServer: Boolean,
        isRemoteEvent: Boolean,
    ): Int
    fun updateEvents(
        values: ContentValues,
        eventId: Long,
        syncAdapter: Boolean,
        sendToServer: Boolean,
        updateAttendees: Boolean,
        isRemoteEvent: Boolean,
    ): Int
    fun insertEvent(values: android.content.ContentValues, isRemoteEvent: Boolean = false): Long
    fun insertAttendee(eventId: Long, name: String?, email: String?, status: Int, relationship: Int, type: Int, isRemoteEvent: Boolean = false): Long
    fun insertReminder(eventId: Long, minutes: Int, method: Int = 1, isRemoteEvent: Boolean = false): Long
    fun deleteRemindersByEventId(eventId: Long, isRemoteEvent: Boolean = false): Int
    fun deleteAttendeesByEventId(eventId: Long, isRemoteEvent: Boolean = false): Int
    fun updateAttendeeStatus(eventId: Long, email: String, status: Int, isRemoteEvent: Boolean = false): Int
}
