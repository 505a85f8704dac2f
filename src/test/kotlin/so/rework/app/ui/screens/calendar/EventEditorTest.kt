/*
 * Exercises the event editor, event details and reminder alert components against the shared
 * calendar provider. Each editor is given a CompletableDeferred that its onClose completes. save
 * calls onSave and waits for that close before reading the saved id, so a refused save shows up as
 * the deferred staying incomplete. Results are checked by querying the provider for expanded
 * instances, or by collecting the week view, details and alert flows until they hold the expected
 * values, each under a timeout. One test swaps the JVM default time zone and restores it in
 * finally.
 */
package so.rework.app.ui.screens.calendar

import app.rendavan.desktop.webview.FakeWebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.calendar.details.DefaultEventDetailsComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.editor.DefaultEventEditComponent
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceDayOfWeek
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceEnd
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceFrequency
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.DefaultCustomRecurrenceComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.reminderAlerts.DefaultCalendarReminderAlertsComponent
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.windows.DefaultAppRouter
import so.rework.app.ui.windows.EventEditWindow
import so.rework.app.ui.windows.PreviewAppRouter

/** The event editor, the event details and reminder alerts, over ServiceLocator's calendar provider. */
class EventEditorTest {
    private val provider = ServiceLocator.calendarProvider as CalendarProviderHelperImpl
    private val zone = ZoneId.systemDefault()
    private val router = PreviewAppRouter()

    /**
     * Converts a local date-time in the system zone to epoch milliseconds, the form the editor,
     * the details and the provider queries take.
     */
    private fun millis(at: LocalDateTime): Long = at.atZone(zone).toInstant().toEpochMilli()

    /**
     * Polls check every 50 ms and fails after 30 seconds. It is used for conditions on properties
     * that are read directly rather than collected as a flow.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(30_000) { while (!check()) delay(50) }

    /** An editor of event [eventId] (a new one where it is 0 or -1) opened from [start] to [end], as a window opens it. */
    private suspend fun eventEditor(
        eventId: Long, start: LocalDateTime, end: LocalDateTime, closed: CompletableDeferred<Unit>,
        recurrenceModifyAction: RecurrenceModifyAction = RecurrenceModifyAction.AllSeries,
    ): DefaultEventEditComponent = withContext(Dispatchers.Main) {
        DefaultEventEditComponent(
            componentContext = DefaultComponentContext(LifecycleRegistry()),
            attachmentActionComponent = DefaultAttachmentActionComponent(-1L, router, ScreenType(windowClass = AppWindowClass.EventEdit)),
            appRouter = router,
            engine = FakeWebViewEngine(),
            eventId = eventId,
            initDtStart = millis(start),
            initDtEnd = millis(end),
            recurrenceModifyAction = recurrenceModifyAction,
            onClose = { closed.complete(Unit) },
        )
    }

    /** An editor for a new event from [start] to [end], its calendar set to a new calendar named [calendarName]. */
    private suspend fun newEventEditor(
        calendarName: String, start: LocalDateTime, end: LocalDateTime, closed: CompletableDeferred<Unit> = CompletableDeferred(),
    ): DefaultEventEditComponent {
        val calendarId = provider.insertCalendar(CalendarEntity(id = 0, accountName = "editor-test@example.test", calendarDisplayName = calendarName))
        val editor = eventEditor(-1L, start, end, closed)
        // Waiting until the editor has some current calendar means its own default pick has
        // already happened before setCalendarFolder selects the test calendar as a user choice.
        until { editor.calendars.any { it.calendarId == calendarId } && editor.currentCalendar.value.calendarId != null }
        editor.setCalendarFolder(editor.calendars.first { it.calendarId == calendarId }, byUser = true)
        return editor
    }

    /**
     * onSave runs on the main dispatcher. The id is read from eventModel only after onClose has
     * fired, and if the editor never closes, this fails after 30 seconds instead of returning.
     */
    private suspend fun save(editor: DefaultEventEditComponent, closed: CompletableDeferred<Unit>): Long {
        withContext(Dispatchers.Main) { editor.onSave() }
        withTimeout(30_000) { closed.await() }
        return editor.eventModel.value.id
    }

    private suspend fun weekView(focus: LocalDate): DefaultCalendarViewComponent = withContext(Dispatchers.Main) {
        DefaultCalendarViewComponent(
            componentContext = DefaultComponentContext(LifecycleRegistry()),
            engine = FakeWebViewEngine(),
            focusedDay = focus,
            searchState = MutableStateFlow(null),
            screenType = CalendarScreenType.WEEK,
            appRouter = router,
            onEditEvent = { _, _, _, _, _, _ -> },
            requestFolderSync = { _, _ -> },
            selectedDate = {},
        )
    }

    /**
     * Each details component is opened on one instance, named by that instance's own start and end
     * rather than the series' first start.
     */
    private suspend fun details(eventId: Long, begin: LocalDateTime, end: LocalDateTime): DefaultEventDetailsComponent =
        withContext(Dispatchers.Main) {
            DefaultEventDetailsComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry()),
                attachmentActionComponent = DefaultAttachmentActionComponent(-1L, router, ScreenType(windowClass = AppWindowClass.EventEdit)),
                engine = FakeWebViewEngine(),
                title = "Event Details",
                eventId = eventId,
                startMillis = millis(begin),
                endMillis = millis(end),
                onlineEvent = false,
                appRouter = router,
                onEditEvent = { _, _, _, _, _, _ -> },
                closeDialog = {},
                requestFolderSync = { _, _ -> },
            )
        }

    /**
     * Expands the provider's instances over [from, from + days) in local time, keeps those
     * belonging to eventId, and returns their start times sorted. For example, 7 days from a
     * Monday reaches through Sunday. begin!! throws if an instance row has no begin.
     */
    private fun instanceStarts(eventId: Long, from: LocalDate, days: Long): List<LocalDateTime> =
        provider.queryInstanceBetweenLocal(millis(from.atStartOfDay()), millis(from.plusDays(days).atStartOfDay()), false)
            .filter { it.eventId == eventId }
            .map { LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(it.begin!!), zone) }
            .sorted()

    @Test
    fun newEventAsTheRouterOpensItOffersTheCalendarsOfEveryAccountAndSavesANewEvent(): Unit = runBlocking {
        // The router opens New event with event id 0: the editor starts a new event, not one loaded by that id.
        val calendarId = provider.insertCalendar(
            CalendarEntity(id = 0, accountKey = 4242, accountName = "router-test@example.test", calendarDisplayName = "Router")
        )
        val start = LocalDate.of(2031, 5, 6).atTime(11, 0)
        val closed = CompletableDeferred<Unit>()
        val editor = eventEditor(0L, start, start.plusHours(1), closed)
        until { editor.calendars.any { it.calendarId == calendarId } }
        editor.setCalendarFolder(editor.calendars.first { it.calendarId == calendarId }, byUser = true)
        editor.setEventTitle("Opened from New event")

        val eventId = save(editor, closed)
        // A positive id and one instance at the chosen start show that the save created a new
        // event instead of writing to event 0.
        assertTrue(eventId > 0)
        assertEquals(listOf(start), instanceStarts(eventId, start.toLocalDate(), 1))
    }

    @Test
    fun anEventSavedWithADailyRecurrenceEndingAfterFiveTimesShowsFiveInstancesAndItsDetails(): Unit = runBlocking {
        // nextOrSame picks the first Monday on or after the month's first day. If the first is
        // already a Monday, that day itself is used.
        val monday = LocalDate.of(2031, 3, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY))
        val start = monday.atTime(9, 30)
        val closed = CompletableDeferred<Unit>()
        val editor = newEventEditor("Daily", start, start.plusHours(1), closed)
        editor.setEventTitle("Morning check-in")

        // The custom recurrence picker: daily, ending after five times.
        withContext(Dispatchers.Main) { editor.showCustomRecurrencePicker() }
        // The picker is the child that showCustomRecurrencePicker put into the editor's dialog
        // slot. child!! fails at once if the slot is empty.
        val picker = withTimeout(10_000) { editor.dialog.value.child!!.instance } as DefaultCustomRecurrenceComponent
        // Only the end is replaced, so the five-consecutive-days expectation rests on the picker's
        // starting frequency.
        picker.setRecurrence(picker.recurrence.value.copy(end = CustomRecurrenceEnd.After(5)))
        withContext(Dispatchers.Main) { picker.onDone() }
        // Waiting for a non-null rrule shows that onDone has passed the recurrence back to the
        // editor before the save.
        withTimeout(10_000) { editor.rrule.first { it != null } }

        val eventId = save(editor, closed)
        assertTrue(eventId > 0)
        // Searching from the Sunday before, over 14 days, is wide enough to show that exactly five
        // instances appear, Monday to Friday.
        assertEquals((0L..4L).map { monday.plusDays(it).atTime(9, 30) }, instanceStarts(eventId, monday.minusDays(1), 14))

        // The week view shows it on the five days from Monday.
        val view = weekView(monday.plusDays(2))
        val days = withTimeout(30_000) {
            view.dayGroupedEvents.first { d -> d.flatten().count { it.title == "Morning check-in" } >= 5 }
        }
        // The view is focused on the Wednesday. Each day index i maps back to a date by adding i
        // days to the aligned first day of that week.
        val first = monday.plusDays(2).getAlignedStartDayOfWeek(view.startDayOfWeek.value)
        val shownOn = days.mapIndexedNotNull { i, list -> first.plusDays(i.toLong()).takeIf { list.any { it.title == "Morning check-in" } } }
        assertEquals((0L..4L).map { monday.plusDays(it) }, shownOn)

        // The details of the third instance show the title and the time entered.
        val third = details(eventId, start.plusDays(2), start.plusDays(2).plusHours(1))
        assertEquals("Morning check-in", withTimeout(30_000) { third.eventTitle.first { it == "Morning check-in" } })
        val time = withTimeout(30_000) { third.eventTime.first { it.isNotBlank() } }
        // The time text's format varies, so both 9:30 and 09:30 are accepted.
        assertTrue(time.contains("9:30") || time.contains("09:30"), "time shown: $time")
    }

    @Test
    fun aMonthlyRecurrenceOnTheLastWeekdayRepeatsOnTheLastWeekdayOfEachMonth(): Unit = runBlocking {
        // Steps back from the month's last day to the first date whose ISO day number is 1 to 5,
        // Monday to Friday. For example, a month ending on a Sunday gives the Friday two days
        // earlier.
        fun lastWeekday(month: java.time.YearMonth): LocalDate =
            generateSequence(month.atEndOfMonth()) { it.minusDays(1) }.first { it.dayOfWeek.value <= 5 }
        val may = java.time.YearMonth.of(2031, 5)
        val start = lastWeekday(may).atTime(16, 0)
        val closed = CompletableDeferred<Unit>()
        val editor = newEventEditor("Month end", start, start.plusHours(1), closed)
        editor.setEventTitle("Month-end close")

        // The custom recurrence picker: monthly, on the last weekday, ending after three times.
        withContext(Dispatchers.Main) { editor.showCustomRecurrencePicker() }
        val picker = withTimeout(10_000) { editor.dialog.value.child!!.instance } as DefaultCustomRecurrenceComponent
        // The frequency and the end are both replaced. The expected starts are the last weekday of
        // the start month and of each of the two months after it, at 16:00.
        picker.setRecurrence(
            picker.recurrence.value.copy(
                freq = CustomRecurrenceFrequency.Month(start.dayOfMonth, -1, CustomRecurrenceDayOfWeek.Weekday),
                end = CustomRecurrenceEnd.After(3),
            )
        )
        withContext(Dispatchers.Main) { picker.onDone() }
        withTimeout(10_000) { editor.rrule.first { it != null } }

        val eventId = save(editor, closed)
        assertTrue(eventId > 0)
        assertEquals(
            (0L..2L).map { lastWeekday(may.plusMonths(it)).atTime(16, 0) },
            instanceStarts(eventId, may.atDay(1), 100),
        )
    }

    @Test
    fun savingAnEventWhoseEndIsBeforeItsStartIsRefused(): Unit = runBlocking {
        val start = LocalDate.of(2031, 4, 10).atTime(15, 0)
        val closed = CompletableDeferred<Unit>()
        val editor = newEventEditor("Refused", start, start.plusHours(1), closed)
        editor.setEventTitle("Backwards meeting")
        // The end date is moved to the day before the start, and updateEndDateTime applies it.
        // Both run on the main dispatcher before onSave is called.
        withContext(Dispatchers.Main) {
            editor.endDateState.applyDate(start.toLocalDate().minusDays(1))
            editor.updateEndDateTime()
            editor.onSave()
        }
        // The refusal shows an info dialog with END_BEFORE_START. Answering Ok leaves the editor
        // open, and no event with this title reaches the provider.
        val shown = withTimeout(10_000) { editor.dialogState.first { it.info != null } }
        assertEquals(StringValue(rawString = DefaultEventEditComponent.END_BEFORE_START), shown.info?.message)
        shown.resultState.onResult(DialogUserAction.Ok)
        assertFalse(closed.isCompleted)
        assertTrue(provider.events().none { it.title == "Backwards meeting" })
    }

    @Test
    fun theEditorsTimeZoneListShowsAHalfHourOffsetWithItsMinutes(): Unit = runBlocking {
        val start = LocalDate.of(2031, 4, 11).atTime(9, 0)
        val editor = eventEditor(-1L, start, start.plusHours(1), CompletableDeferred())
        // The zone list is awaited until it has the zone. Its offset label must include minutes
        // for a half-hour offset, UTC+05:30.
        val zones = withTimeout(30_000) { editor.timeZoneList.first { list -> list.any { it.id == "Asia/Kolkata" } } }
        assertEquals("UTC+05:30", zones.first { it.id == "Asia/Kolkata" }.offset)
    }

    @Test
    fun deletingOneInstanceOfARecurringEventFromItsDetailsKeepsTheOthers(): Unit = runBlocking {
        val day = LocalDate.of(2031, 5, 5)
        val start = day.atTime(11, 0)
        val closed = CompletableDeferred<Unit>()
        val editor = newEventEditor("Delete", start, start.plusMinutes(30), closed)
        editor.setEventTitle("Series to trim")
        // setRruleAndStartTime gives the event a four-instance daily rule directly, without going
        // through the picker.
        editor.setRruleAndStartTime("FREQ=DAILY;COUNT=4", start)
        val eventId = save(editor, closed)
        assertEquals(4, instanceStarts(eventId, day, 7).size)

        val second = details(eventId, start.plusDays(1), start.plusDays(1).plusMinutes(30))
        // Waiting for eventDetailsModel makes sure the event is loaded before onDelete runs.
        withTimeout(30_000) { second.eventDetailsModel.first { it != null } }
        withContext(Dispatchers.Main) { second.onDelete(RecurrenceModifyAction.ThisOnly) }
        // Deleting with ThisOnly first asks for confirmation through dialogState and only goes
        // ahead after Ok. until then polls the provider, because the removal is not awaited here.
        withTimeout(10_000) { second.dialogState.first { it.info != null } }.resultState.onResult(DialogUserAction.Ok)
        until { instanceStarts(eventId, day, 7).size == 3 }
        // Days 0, 2 and 3 remain, so only the second instance is gone and the rest keep their
        // times.
        assertEquals(listOf(0L, 2L, 3L).map { start.plusDays(it) }, instanceStarts(eventId, day, 7))
    }

    @Test
    fun changingOneInstanceOfADailySeriesForThisEventOnlyKeepsTheSeriesRecurring(): Unit = runBlocking {
        val day = LocalDate.of(2031, 6, 2)
        val start = day.atTime(8, 0)
        val closed = CompletableDeferred<Unit>()
        val editor = newEventEditor("This only", start, start.plusMinutes(30), closed)
        editor.setEventTitle("Stand-up")
        editor.setRruleAndStartTime("FREQ=DAILY;COUNT=4", start)
        val seriesId = save(editor, closed)
        // The calendar id is read after the save, and it is used to match both the instance
        // editor's load and the final query.
        val calendarId = editor.currentCalendar.value.calendarId

        // The third instance opened for edit, "this event only", and renamed.
        val third = start.plusDays(2)
        val edited = CompletableDeferred<Unit>()
        // The editor is opened with the series id at the third instance's start and with ThisOnly.
        // until waits for the series title and calendar to load before the rename.
        val instanceEditor = eventEditor(seriesId, third, third.plusMinutes(30), edited, RecurrenceModifyAction.ThisOnly)
        until { instanceEditor.title.value == "Stand-up" && instanceEditor.currentCalendar.value.calendarId == calendarId }
        instanceEditor.setEventTitle("Late stand-up")
        save(instanceEditor, edited)

        // Filtering by calendar rather than by the series id counts every instance in this
        // calendar, whichever event row holds it. The expected list pairs each of the four days
        // with its title, and only the third title is changed.
        val shown = provider.queryInstanceBetweenLocal(millis(day.atStartOfDay()), millis(day.plusDays(7).atStartOfDay()), false)
            .filter { it.calendarId == calendarId }
            .map { LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(it.begin!!), zone) to it.title }
            .sortedBy { it.first }
        val titles = listOf("Stand-up", "Stand-up", "Late stand-up", "Stand-up")
        assertEquals(titles.mapIndexed { i, title -> start.plusDays(i.toLong()) to title }, shown)
    }

    @Test
    fun aNewEventPickedInTheCalendarOpensInTheEditorAtThePickedLocalTime(): Unit = runBlocking {
        val saved = TimeZone.getDefault()
        // The JVM default zone is switched to a fixed zone and restored in finally, so other tests
        // in the same JVM keep their zone even when an assertion here fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        try {
            val appRouter = withContext(Dispatchers.Main) { DefaultAppRouter(FakeWebViewEngine(), null, AppWindowClass.Main) {} }
            val start = LocalDate.of(2031, 7, 8).atTime(10, 0)
            // addEvent on the router opens an EventEditWindow. The test takes the only one, and
            // its editor must show exactly the local start and end that were given, with no zone
            // shift.
            appRouter.addEvent(start, start.plusHours(1))
            val window = withTimeout(20_000) { appRouter.windows.first { it.any { w -> w is EventEditWindow } } }
                .filterIsInstance<EventEditWindow>().single()
            val editor = window.rootComponent.eventEditComponent
            assertEquals(start, editor.startTime.value)
            assertEquals(start.plusHours(1), editor.endTime.value)
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun aReminderThatComesDueRaisesItsAlert(): Unit = runBlocking {
        val alerts = withContext(Dispatchers.Main) {
            // The alerts component is built before the event exists, so it must pick up the
            // reminder of an event saved later.
            DefaultCalendarReminderAlertsComponent(DefaultComponentContext(LifecycleRegistry()), router, AppWindowClass.ReminderAlerts) {}
        }
        val closed = CompletableDeferred<Unit>()
        val later = LocalDateTime.now().plusDays(1)
        val editor = newEventEditor("Reminders", later, later.plusHours(1), closed)
        editor.setEventTitle("Call the bank")
        // The editor first opens a day ahead, then its start is moved to two seconds from now. The
        // reminders must then hold a single 0-minute reminder, so it comes due at the start
        // itself.
        editor.setReminder(0, 0)
        val start = LocalDateTime.now().plusSeconds(2)
        withContext(Dispatchers.Main) { editor.setStartAndEndTime(start) }
        assertEquals(listOf(0), editor.reminders.value.map { it.minutes })
        val eventId = save(editor, closed)

        // Right after the save no alert for the event exists yet, and one must appear within 20
        // seconds.
        assertTrue(alerts.alerts.value.none { it.eventId == eventId })
        val raised = withTimeout(20_000) { alerts.alerts.first { list -> list.any { it.eventId == eventId } } }
        assertEquals("Call the bank", raised.first { it.eventId == eventId }.title)
        // The alert may come up to one second before the start time, but not earlier.
        assertTrue(System.currentTimeMillis() >= millis(start) - 1_000)
    }
}
