package so.rework.app.ui.screens.calendar.views

import android.util.Log

import com.ninefolders.hd3.LogTimber

import java.time.LocalDate
import java.time.YearMonth
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader

/**
 * Progressive loading for remote calendar events.
 *
 * Each calendar reported by the remote query is processed in its own coroutine
 * as soon as it arrives, and progress is reported via [onProgress].
 *
 * @param periodKey Current period key
 * @param focusDate Focus date for the period
 * @param refreshRemote Whether to force refresh from remote
 * @param calendarIds List of calendar IDs
 * @param onProgress Called for each calendar batch
 */
internal class DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2(
    private val component: DefaultCalendarViewComponent,
    private val periodKey: String,
    private val focusDate: LocalDate,
    private val refreshRemote: Boolean,
    private val calendarIds: List<Long>,
    private val onProgress: (CalendarProgressiveLoader.CalendarLoadResult) -> Unit
) : suspend (CoroutineScope) -> List<Event> {

    /**
     * @return Final complete list of events (after all calendars done)
     */
    override suspend fun invoke(scope: CoroutineScope): List<Event> {
        try {
            // Get time boundaries for period
            val timeBounds = component.getTimeBoundariesForPeriod(periodKey, focusDate)
            val startMillis = timeBounds.first
            val endMillis = timeBounds.second

            Log.d("CalendarView", "🌐 [Load] Starting remote progressive load: periodKey=$periodKey, " +
                    "refreshRemote=$refreshRemote, range=$startMillis~$endMillis, calendars=${calendarIds.size}")

            // Step 1: Clean up old remote events ONCE (before processing any calendars)
            if (refreshRemote) {
                component.calendarProvider.deleteRemoteEventsOnDB()
            }

            // Step 2: Query remote events for the focus month
            val yearMonth = YearMonth.from(focusDate)
            val monthIndex = component.formatMonthIndex(yearMonth)
            val startDayOfWeek = component._startDayOfWeek.value
            val uncachedMonths = listOf(yearMonth to monthIndex.replace("-", "").toInt())

            // Track completion
            val completedCount = AtomicInteger(0)
            val reportedCount = AtomicInteger(0)
            val totalCalendars = calendarIds.size
            val allCompleted = CompletableDeferred<Unit>()

            // Use callback-based API to process calendars immediately as they arrive
            component.calendarProvider.queryRemoteInstancesWithICal(
                uncachedMonths,
                startDayOfWeek
            ) { calendarId, mailboxId, accountID, eventsCount ->
                reportedCount.incrementAndGet()
                // Process each calendar immediately when received (don't wait for all)
                component.coroutineScope.launch(
                    Dispatchers.IO,
                    block = DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2x1x1(
                        component,
                        startMillis,
                        endMillis,
                        calendarId,
                        periodKey,
                        completedCount,
                        totalCalendars,
                        allCompleted,
                        onProgress
                    )
                )
            }

            // A calendar the query did not report has nothing to load, so it counts as completed
            if (completedCount.addAndGet(totalCalendars - reportedCount.get()) >= totalCalendars) {
                allCompleted.complete(Unit)
            }

            // Step 3: Wait for all calendars to complete processing with timeout
            try {
                withTimeout(
                    60_000, // 60 seconds timeout
                    DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2x2(allCompleted, totalCalendars)
                )
            } catch (e: TimeoutCancellationException) {
                LogTimber.tag("CalendarView").e("⏱️ [Progressive] Timeout waiting for calendars (completed ${completedCount.get()}/$totalCalendars)")
            }

            // Step 4: Get final complete event list for return value
            return component.getEventsRemoteLocalDB(startMillis, endMillis)

        } catch (e: Exception) {
            LogTimber.tag("CalendarView").e("CalendarView", "Error in progressive remote loading", e)
            return emptyList()
        }
    }
}
