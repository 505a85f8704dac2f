package so.rework.app.ui.screens.calendar.views

import android.util.Log
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.manager.QueryKey

class DefaultCalendarViewComponent : BaseComponent(), CalendarViewComponent {
    internal val calendarProvider: CalendarProviderHelper
    internal val _startDayOfWeek: MutableStateFlow<DayOfWeek>

    internal fun createPeriodKey(focusDate: LocalDate): String {
        val startDayOfWeek = _startDayOfWeek.value
        return QueryKey.createMonthPeriodKey(
            focusDate,
            startDayOfWeek,
            { yearMonth, dayOfWeek -> getAlignedStartDay(yearMonth, dayOfWeek) },
            { yearMonth, dayOfWeek -> getAlignedEndDay(yearMonth, dayOfWeek) }
        )
    }


    private suspend fun getVisibleCalendarIds(): List<Long> = withContext(Dispatchers.IO) {
        val allCalendars = calendarProvider.queryCalendars()

        // 동기화 중인 캘린더 필터링: visible=1 AND sync_events=1
        val visibleCalendarIds = allCalendars
            .filter { calendar ->
                calendar.visible == 1L && calendar.sync_events == 1L
            }
            .map { calendar ->
                calendar.id
            }

        Log.d("CalendarView", "👁️ [Load] Visible calendars query: count=${visibleCalendarIds.size}, ids=${visibleCalendarIds.take(10)}")
        visibleCalendarIds
    }

    internal suspend fun loadLocalEventsForPeriod(
        targetPeriodKey: String,
        focusDate: LocalDate
    ): Map<Long, List<Event>> = withContext(Dispatchers.IO) {
        try {
            val visibleCalendarIds = getVisibleCalendarIds()

            if (visibleCalendarIds.isEmpty()) {
                Log.d("CalendarView", "No visible calendars for period $targetPeriodKey")
                return@withContext emptyMap()
            }

            // 데이터베이스에서 로컬 및 리모트 로컬 이벤트 로드
            loadFromDatabase(visibleCalendarIds, targetPeriodKey, focusDate)

        } catch (e: Exception) {
            Log.e("CalendarView", "Error loading local events for period $targetPeriodKey", e)
            emptyMap()
        }
    }

    private suspend fun loadFromDatabase(
        visibleCalendarIds: List<Long>,
        targetPeriodKey: String,
        focusDate: LocalDate
    ): Map<Long, List<Event>> = withContext(Dispatchers.IO) {
        // 시간 범위 계산 (한 번만 계산하여 재사용)
        val (startMillis, endMillis) = getTimeBoundariesForPeriod(targetPeriodKey, focusDate)

        Log.d("CalendarView", "💿 [Load] Loading from database: periodKey=$targetPeriodKey, startMillis=$startMillis, endMillis=$endMillis, calendars=${visibleCalendarIds.size}")

        // 로컬과 리모트 로컬 이벤트를 동시에 로드
        val localEventsDeferred = async { loadAllLocalEventsForPeriod(startMillis, endMillis) }
        val remoteLocalEventsDeferred = async { loadAllRemoteLocalEventsForPeriod(startMillis, endMillis) }

        // 결과 수집
        val allLocalEvents = localEventsDeferred.await()
        val allRemoteLocalEvents = remoteLocalEventsDeferred.await()

        // 캘린더별로 분류 및 캐싱
        distributeAndCacheEventsByCalendar(allLocalEvents, allRemoteLocalEvents, visibleCalendarIds, targetPeriodKey)
    }

    internal fun getTimeBoundariesForPeriod(periodKey: String, focusDate: LocalDate): Pair<Long, Long> {
        val startDayOfWeek = _startDayOfWeek.value
        val yearMonth = YearMonth.from(focusDate)
        val startDate = getAlignedStartDay(yearMonth, startDayOfWeek)
        val endDate = getAlignedEndDay(yearMonth, startDayOfWeek)
        return getTimeBoundariesFromDates(startDate, endDate)
    }

    private fun getTimeBoundariesFromDates(startDate: LocalDate, endDate: LocalDate): Pair<Long, Long> {
        val startMillis = startDate
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        // End boundary is the start of the day after endDate
        val endMillis = endDate
            .plusDays(1)
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        return Pair(startMillis, endMillis)
    }

    internal suspend fun loadAllLocalEventsForPeriod(
        startMillis: Long,
        endMillis: Long
    ): List<Event> {
        return getEventsLocalDB(startMillis, endMillis)
    }

    internal suspend fun loadAllRemoteLocalEventsForPeriod(
        startMillis: Long,
        endMillis: Long
    ): List<Event> {
        return getEventsRemoteLocalDB(startMillis, endMillis)
            .also { allRemoteLocalEvents ->
                Log.d("CalendarView", "  📊 [Load] Remote Local DB query result: ${allRemoteLocalEvents.size} events")
            }
    }

}
