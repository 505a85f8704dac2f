package so.rework.app.ui.screens.calendar.views

import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import java.time.DayOfWeek
import java.time.YearMonth
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.toEvent
import so.rework.app.ui.screens.calendar.extensions.toSortedEvents

/** The synced (local) events the calendar views show, read from the calendar store. */
interface EventDao {
    /**
     * The events of the month grid around the selected day: [selectedMonth] is 0-based (as java.util.Calendar),
     * [firstDayOfWeek] is ISO (1 = Monday … 7 = Sunday), [tz] the zone the grid's days are in.
     */
    fun getUISyncedEvents(
        selectedYear: Int,
        selectedMonth: Int,
        monthAndYearCalendarId: String,
        selectedDay: Int,
        tz: String,
        firstDayOfWeek: Int,
    ): Flow<List<Event>>
}

/**
 * Reads the local store's instances for the whole grid, from the aligned start day through the
 * aligned end day, so days from the neighbouring months are included.
 */
class CalendarProviderEventDao(private val calendarProvider: CalendarProviderHelper) : EventDao {
    override fun getUISyncedEvents(
        selectedYear: Int,
        selectedMonth: Int,
        monthAndYearCalendarId: String,
        selectedDay: Int,
        tz: String,
        firstDayOfWeek: Int,
    ): Flow<List<Event>> = flow {
        // An unknown or malformed zone id falls back to the system zone instead of failing the
        // flow.
        val zone = runCatching { ZoneId.of(tz) }.getOrDefault(ZoneId.systemDefault())
        // [selectedMonth] is 0-based, so 0 gives January and 11 gives December. Any value outside
        // 0..11 makes YearMonth.of throw.
        val month = YearMonth.of(selectedYear, selectedMonth + 1)
        // Values outside 1..7 are clamped, so 0 gives Monday and 9 gives Sunday.
        val weekStart = DayOfWeek.of(firstDayOfWeek.coerceIn(1, 7))
        val start = month.getAlignedStartDay(weekStart).atStartOfDay(zone).toInstant().toEpochMilli()
        // The end is the start of the day after the last grid day, so the range covers that whole
        // day.
        val end = month.getAlignedEndDay(weekStart).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val events = calendarProvider.queryInstanceBetweenLocal(start, end, hideDeclined = false)
            .mapNotNull { it.toEvent(showCanceled = false, onlineEvent = false) }
        // The flow emits once and does not follow later changes to the store.
        emit(events.toSortedEvents())
    }.flowOn(Dispatchers.IO)
}
