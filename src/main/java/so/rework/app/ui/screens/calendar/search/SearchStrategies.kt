/*
 * Provides two search strategies over the calendar store: one searches the events on this machine,
 * the other the servers' online search. Both take a keyword and an epoch-millis range. Each turns
 * the range into Julian days in the system zone and searches every calendar from queryCalendars,
 * using the keyword as both the plain and the full-text term. Each then converts the rows to
 * Event, leaving out any row that toEvent turns to null.
 */
package so.rework.app.ui.screens.calendar.search

import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import java.time.Instant
import java.time.ZoneId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toEvent
import so.rework.app.ui.screens.calendar.extensions.toJulianDay

/** One way of finding events whose text holds a keyword between two times (epoch millis). */
interface SearchStrategy {
    suspend fun search(keyword: String, startDate: Long, endDate: Long): List<Event>
}

/**
 * Millis become a local date in the system default zone, then that date's Julian day number; both
 * ends of each search go through this.
 */
private fun Long.julianDay(): Long = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate().toJulianDay().toLong()

/** Searches the events stored on this machine, in every calendar. */
class LocalSearchStrategy(private val calendarProvider: CalendarProviderHelper) : SearchStrategy {
    // Declined events are kept (hideDeclined = false), and results are marked as not online.
    override suspend fun search(keyword: String, startDate: Long, endDate: Long): List<Event> =
        calendarProvider.searchEventOnLocal(
            startJulianDay = startDate.julianDay(),
            endJulianDay = endDate.julianDay(),
            keyword = keyword,
            ftsKeyword = keyword,
            calendars = calendarProvider.queryCalendars(),
            hiddenCalendarOff = false,
            hideDeclined = false,
        ).mapNotNull { it.toEvent(showCanceled = false, onlineEvent = false) }
}

/** Searches the servers' calendars through the calendar store's online search. */
class OnlineSearchStrategy(private val calendarProvider: CalendarProviderHelper) : SearchStrategy {
    /**
     * Differs from the local search only in the online call, the empty excludedServerIds list and
     * onlineEvent = true on each result.
     */
    override suspend fun search(keyword: String, startDate: Long, endDate: Long): List<Event> =
        calendarProvider.onlineSearchEvent(
            startJulianDay = startDate.julianDay(),
            endJulianDay = endDate.julianDay(),
            keyword = keyword,
            ftsKeyword = keyword,
            calendars = calendarProvider.queryCalendars(),
            hiddenCalendarOff = false,
            hideDeclined = false,
            excludedServerIds = emptyList(),
        ).mapNotNull { it.toEvent(showCanceled = false, onlineEvent = true) }
}
