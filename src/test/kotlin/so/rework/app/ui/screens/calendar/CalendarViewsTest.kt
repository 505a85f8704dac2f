/*
 * Checks the calendar view component and event search against the shared calendar provider. Each
 * test inserts its own calendar and events directly into the provider and builds a view on the
 * main dispatcher. It then waits for the view's day-grouped event flow to contain the expected
 * titles before checking which day index each one lands on. Expected indexes are computed from the
 * view's own start day of week instead of being hard-coded. All times are local to the system
 * default zone, except the all-day event, which is stored in UTC.
 */
package so.rework.app.ui.screens.calendar

import android.content.ContentValues
import app.rendavan.desktop.webview.FakeWebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.EventSearchState
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.windows.PreviewAppRouter

/** The calendar views and search over events kept by the calendar provider (ServiceLocator's, in the test data folder). */
class CalendarViewsTest {
    private val provider = ServiceLocator.calendarProvider as CalendarProviderHelperImpl
    private val zone = ZoneId.systemDefault()

    /**
     * Turns a local date and whole hour in the system zone into epoch milliseconds, the form
     * written to dtstart and dtend here. For example, hour 9 gives that date's 09:00 local
     * instant.
     */
    private fun millis(date: LocalDate, hour: Int): Long = date.atTime(hour, 0).atZone(zone).toInstant().toEpochMilli()

    /**
     * The entity is passed with id 0, and events attach to the id that insertCalendar returns.
     */
    private fun newCalendar(name: String): Long = provider.insertCalendar(
        CalendarEntity(id = 0, accountName = "calendar-test@example.test", calendarDisplayName = name)
    )

    /**
     * A one-off event gets a dtend one hour after dtstart. A recurring event gets its rrule and a
     * PT1H duration instead of dtend. Callers must keep hour below 23, since hour + 1 goes
     * straight to atTime.
     */
    private fun addEvent(calendarId: Long, title: String, date: LocalDate, hour: Int, rrule: String? = null): Long =
        provider.insertEvent(
            ContentValues().apply {
                put("calendar_id", calendarId)
                put("title", title)
                put("dtstart", millis(date, hour))
                put("eventTimezone", zone.id)
                put("eventEndTimezone", zone.id)
                if (rrule == null) {
                    put("dtend", millis(date, hour + 1))
                } else {
                    put("rrule", rrule)
                    put("duration", "PT1H")
                }
            },
            false,
        )

    /**
     * Builds the view inside Dispatchers.Main, with a fresh lifecycle, a fake web view engine, a
     * null search state and callbacks that do nothing.
     */
    private suspend fun view(screenType: CalendarScreenType, focus: LocalDate): DefaultCalendarViewComponent =
        withContext(Dispatchers.Main) {
            DefaultCalendarViewComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry()),
                engine = FakeWebViewEngine(),
                focusedDay = focus,
                searchState = MutableStateFlow(null),
                screenType = screenType,
                appRouter = PreviewAppRouter(),
                onEditEvent = { _, _, _, _, _, _ -> },
                requestFolderSync = { _, _ -> },
                selectedDate = {},
            )
        }

    /**
     * Skips emissions of dayGroupedEvents until one has every given title on some day, and returns
     * that emission. If none arrives within 30 seconds, it fails.
     */
    private suspend fun daysShowing(component: DefaultCalendarViewComponent, vararg titles: String): List<List<Event>> =
        withTimeout(30_000) {
            component.dayGroupedEvents.first { days ->
                val shown = days.flatten().mapNotNull { it.title }.toSet()
                titles.all { it in shown }
            }
        }

    /**
     * Gives the indexes of the days that hold an event with this title. For example, a title only
     * on the third day gives [2], and a title on no day gives an empty list.
     */
    private fun List<List<Event>>.indexesOf(title: String): List<Int> =
        mapIndexedNotNull { index, events -> index.takeIf { events.any { it.title == title } } }

    @Test
    fun theWeekViewShowsAWeeklySeriesAndAOneOffOnTheirDays() = runBlocking {
        val calendarId = newCalendar("Week view")
        val monday = LocalDate.of(2030, 6, 3)
        addEvent(calendarId, "Weekly stand-up", monday.minusWeeks(4), 9, "FREQ=WEEKLY;BYDAY=MO")
        addEvent(calendarId, "Dentist", monday.plusDays(2), 14)

        val component = view(CalendarScreenType.WEEK, monday.plusDays(1))
        val days = daysShowing(component, "Weekly stand-up", "Dentist")

        // The view is focused on the Tuesday, so the expected index is the Monday's distance from
        // the aligned first day. For example, that is 1 when weeks start on Sunday and 0 when they
        // start on Monday. The series begins four weeks earlier, so only its expansion can place
        // it here.
        val firstDay = monday.plusDays(1).getAlignedStartDayOfWeek(component.startDayOfWeek.value)
        assertEquals(7, days.size)
        assertEquals(listOf(ChronoUnit.DAYS.between(firstDay, monday).toInt()), days.indexesOf("Weekly stand-up"))
        assertEquals(listOf(ChronoUnit.DAYS.between(firstDay, monday.plusDays(2)).toInt()), days.indexesOf("Dentist"))
    }

    @Test
    fun theMonthViewHoldsTheDaysOfAMonthStartingOnASunday() = runBlocking {
        // These asserts pin down what the test relies on. The month begins on a Sunday, so a
        // Sunday-start grid begins on the month's first day and runs five days into the next
        // month, to a Saturday: 35 days in all.
        val month = YearMonth.of(2026, 11)
        assertEquals(DayOfWeek.SUNDAY, month.atDay(1).dayOfWeek)
        assertEquals(month.atDay(1), month.getAlignedStartDay(DayOfWeek.SUNDAY))
        assertEquals(LocalDate.of(2026, 12, 5), month.getAlignedEndDay(DayOfWeek.SUNDAY))

        val calendarId = newCalendar("Month view")
        addEvent(calendarId, "First of November", month.atDay(1), 10)
        addEvent(calendarId, "Last of November", month.atEndOfMonth(), 10)
        // This is midnight UTC at the start of the tenth, with dtend exactly one day (86,400,000
        // ms) later.
        val holiday = month.atDay(10).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
        provider.insertEvent(ContentValues().apply {
            put("calendar_id", calendarId); put("title", "Holiday"); put("allDay", 1); put("eventTimezone", "UTC")
            put("dtstart", holiday); put("dtend", holiday + 86_400_000L)
        }, false)

        val component = view(CalendarScreenType.MONTH, month.atDay(15))
        val days = daysShowing(component, "First of November", "Last of November", "Holiday")

        val start = month.getAlignedStartDay(component.startDayOfWeek.value)
        val end = month.getAlignedEndDay(component.startDayOfWeek.value)
        // The grid length is the inclusive day count from the aligned start to the aligned end,
        // hence the + 1. It must also be a whole number of weeks.
        assertEquals(ChronoUnit.DAYS.between(start, end).toInt() + 1, days.size)
        assertEquals(0, days.size % 7)
        assertEquals(listOf(ChronoUnit.DAYS.between(start, month.atDay(1)).toInt()), days.indexesOf("First of November"))
        assertEquals(listOf(ChronoUnit.DAYS.between(start, month.atEndOfMonth()).toInt()), days.indexesOf("Last of November"))
        // an all-day event ends at the midnight after its day, and stands on that one day
        assertEquals(listOf(ChronoUnit.DAYS.between(start, month.atDay(10)).toInt()), days.indexesOf("Holiday"))
    }

    @Test
    fun twoEventsAtTheSameStartInOneCalendarAreBothShown() = runBlocking {
        val calendarId = newCalendar("Same start")
        val day = LocalDate.of(2026, 12, 11)
        // Both events share one calendar, one start and one end. The shown events are filtered to
        // these two ids and sorted, and the result must equal the ids in insert order, so neither
        // hides the other.
        val ids = listOf(addEvent(calendarId, "Team lunch", day, 14), addEvent(calendarId, "Dentist", day, 14))

        val days = daysShowing(view(CalendarScreenType.MONTH, day), "Team lunch", "Dentist")
        assertEquals(ids, days.flatten().map { it.id }.filter { it in ids }.sorted())
    }

    @Test
    fun aRemoteLoadOverACalendarTheServerReportsNothingForEndsWithoutItsTimeout() = runBlocking {
        val calendarId = newCalendar("Nothing remote")
        val day = LocalDate.of(2032, 3, 9)
        addEvent(calendarId, "Standup", day, 9)
        val view = view(CalendarScreenType.MONTH, day)

        val events = withTimeout(20_000) {
            // The remote load runs over the event's own calendar with a no-op progress callback.
            // It must return within 20 seconds, and its result must still include the locally
            // stored event.
            view.loadRemoteEventsProgressive(listOf(calendarId), day, view.createPeriodKey(day), false) {}
        }
        assertTrue(events.any { it.title == "Standup" })
    }

    @Test
    fun aSearchFindsAnEventByAWordOfItsTitle() = runBlocking {
        val calendarId = newCalendar("Search")
        val day = LocalDate.now().plusDays(3)
        addEvent(calendarId, "Quarterly budget review", day, 11)
        addEvent(calendarId, "Lunch with Sam", day, 12)

        val repository = CalendarSearchResultRepository()
        // The search covers two months around an event three days ahead. Success states with no
        // items are skipped, then the matching title must be present and the title without the
        // word must be absent.
        repository.searchByPeriod("budget", day.minusMonths(1), day.plusMonths(1))
        val found = withTimeout(30_000) {
            repository.periodSearchResults.first { it is EventSearchState.Success && it.items.isNotEmpty() }
        } as EventSearchState.Success
        val titles = found.items.mapNotNull { it.title }
        assertTrue("Quarterly budget review" in titles, "found: $titles")
        assertTrue("Lunch with Sam" !in titles)
    }
}
