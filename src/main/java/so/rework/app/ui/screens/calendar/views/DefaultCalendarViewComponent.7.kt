package so.rework.app.ui.screens.calendar.views

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toJulianDay

@OptIn(ExperimentalCoroutinesApi::class)
class DefaultCalendarViewComponent(
    componentContext: ComponentContext,
    private val specificCalendarScreenType: CalendarScreenType? = null,
    private val initialFocusDate: LocalDate = LocalDate.now(),
) : CalendarViewComponent, KoinComponent, BaseComponent(componentContext) {

    private val eventDao: EventDao by inject()
    private val externalEventProvider: ExternalEventProvider by inject()

    private val _calendarScreenType = MutableStateFlow(CalendarScreenType.WEEK)
    internal val _focusDate = MutableStateFlow(initialFocusDate)
    @ExperimentalCoroutinesApi
    override val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()
    internal val _events = MutableStateFlow(emptyList<Event>())
    override val events: StateFlow<List<Event>> = _events.asStateFlow()

    // 실시간 업데이트를 위한 별도 버퍼
    private val eventsUpdateBuffer = MutableSharedFlow<List<Event>>()

    internal val _startDayOfWeek = MutableStateFlow(DayOfWeek.SUNDAY)
    override val startDayOfWeek: StateFlow<DayOfWeek> = _startDayOfWeek.asStateFlow()

    override fun updateTimelineView(context: Context, timelineView: TimelineView) {
        // 설정된 TimeZone 가져오기
        val timeZoneId = PreferenceProvider.calendarTimeZoneId

        when (_calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                onChangedMonthView(context, timelineView, timeZoneId)
            }
            CalendarScreenType.WEEK -> {
                onChangedWeekView(context, timelineView, timeZoneId)
            }
            else -> throw IllegalArgumentException("Unsupported screen type: ${_calendarScreenType.value}")
        }
    }

    private fun onChangedMonthView(
        context: Context,
        timelineView: TimelineView,
        timeZoneId: String = DEFAULT_ZONE_ID
    ) {
        val startDayOfWeek = ViewType.getStartDayOfWeek(context, timeZoneId)
        val endDayOfWeek = ViewType.getEndDayOfWeek(context, timeZoneId)

        timelineView.setFirstDayOfWeek(startDayOfWeek)
    }

    private fun onChangedWeekView(
        context: Context,
        timelineView: TimelineView,
        timeZoneId: String = DEFAULT_ZONE_ID
    ) {
        val startDayOfWeek = ViewType.getStartDayOfWeek(context, timeZoneId)
        val endDayOfWeek = ViewType.getEndDayOfWeek(context, timeZoneId)

        val numDays = calculateNumDays(startDayOfWeek, endDayOfWeek)
        timelineView.setNumberOfVisibleDays(numDays)
        timelineView.layoutParams = (timelineView.layoutParams as FrameLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        timelineView.requestVerticalScrollToContent(true)
        timelineView.setFirstDayOfWeek(startDayOfWeek)
    }

    // 부분 업데이트 함수
    private suspend fun updateDayViewProgressiveSmooth(allEvents: List<Event>) {
        val focusDate = _focusDate.value

        // 1. 현재 포커스 날짜 이벤트 필터링
        val dayStartMillis = focusDate.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
        val dayEndMillis = focusDate.plusDays(1).atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val filteredEvents = allEvents.filter { event ->
            val eventStart = event.startMillis
            val eventEnd = event.endMillis
            eventStart < dayEndMillis && eventEnd > dayStartMillis
        }

        val currentDayJulianDay = focusDate.toJulianDay()

        // 3. 즉시 현재 이벤트 업데이트
        val processedEvents = setEvents(currentDayJulianDay, 1, filteredEvents)

        eventsUpdateBuffer.emit(filteredEvents)
        updateEvents(processedEvents)
    }

    internal suspend fun updateCalendarView(
        events: List<Event>,
        monthIndex: String,
        focusDate: LocalDate
    ) {
        when (_calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                processMonthEventsFromCache(focusDate, events, monthIndex)
            }

            CalendarScreenType.WEEK -> {
                processWeekEventsFromCache(focusDate, events, monthIndex)
            }

            CalendarScreenType.DAY, CalendarScreenType.SEARCH -> {
                processDayEventsFromCache(focusDate, events, monthIndex)
            }
        }
    }

    /**
     * DB 캐시에서 이벤트 흐름 감지하기
     */
    override fun getCachedEvents(monthMillis: Long, monthId: String): Flow<List<Event>> {
        // 1. 선택된 달력 찾기
        val selectedCalendar = Calendar.getInstance().apply { timeInMillis = monthMillis }
        val selectedYear = selectedCalendar.get(Calendar.YEAR)
        val selectedMonth = selectedCalendar.get(Calendar.MONTH)
        val selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH)

        val firstDayOfWeek = ViewType.DAY.firstDayOfWeek(requireContext(), PreferenceProvider.calendarTimeZoneId)

        // 2. 캘린더 원본 데이터 가져오기
        val syncedEventFlow = eventDao.getUISyncedEvents(
            selectedYear = selectedYear,
            selectedMonth = selectedMonth,
            monthAndYearCalendarId = monthId,
            selectedDay = selectedDay,
            tz = PreferenceProvider.calendarTimeZoneId,
            firstDayOfWeek = firstDayOfWeek.value
        )

        return when {
            specificCalendarScreenType == CalendarScreenType.MONTH -> {
                updateCalendarViewType(CalendarScreenType.MONTH)
                syncedEventFlow
            }

            specificCalendarScreenType == CalendarScreenType.WEEK -> {
                updateCalendarViewType(CalendarScreenType.WEEK)
                syncedEventFlow
            }

            specificCalendarScreenType == CalendarScreenType.DAY -> {
                updateCalendarViewType(CalendarScreenType.DAY)
                syncedEventFlow
            }

            else -> syncedEventFlow
        }
    }

    /**
     * 외부 이벤트 병합하기
     */
    private fun mergeEvents(localEvents: List<Event>, onlineEvents: List<Event>): List<Event> {
        val result = localEvents.toMutableList()

        // 온라인 이벤트 중 로컬에 없는 것들만 추가
        val onlineResult = onlineEvents.distinctBy { it.syncId + it.startMillis }
        val newOnlineEvents = onlineResult.filter { onlineEvent ->
            localEvents.none { localEvent ->
                localEvent.syncId == onlineEvent.syncId &&
                        localEvent.startMillis == onlineEvent.startMillis
            }
        }

        result.addAll(newOnlineEvents)
        return result
    }

    // 월 뷰 경계 계산 헬퍼 함수
    private fun getMonthViewBoundariesInMillis(
        focusYearMonth: YearMonth,
        startDayOfWeek: DayOfWeek
    ): Pair<Long, Long> {
        val firstDayOfCalendar = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val lastDayOfCalendar = focusYearMonth.getAlignedEndDay(startDayOfWeek).plusDays(1)

        val firstDayMillis = firstDayOfCalendar.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
        val lastDayMillis = lastDayOfCalendar.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        return Pair(firstDayMillis, lastDayMillis)
    }

    private fun calculateMonthDetails(
        focusYearMonth: YearMonth,
        startDayOfWeek: DayOfWeek,
        numDays: Int,
        firstVisibleDay: LocalDate
    ): Pair<Int, Int> {
        val firstJulianDay = firstVisibleDay.toJulianDay()
        val totalDaysInMonth = focusYearMonth.lengthOfMonth()

        val firstDayOfWeek = (focusYearMonth.atDay(1).dayOfWeek.value - startDayOfWeek.value + 7) % 7
        val totalCells = totalDaysInMonth + firstDayOfWeek

        val numWeeks = (totalCells + numDays - 1) / numDays

        return Pair(firstJulianDay, numWeeks)
    }

    private fun calculateWeekDetails(
        focusDate: LocalDate,
        startDayOfWeek: DayOfWeek,
        numDays: Int,
        firstVisibleDay: LocalDate
    ): Pair<Int, Int> {
        val firstJulianDay = firstVisibleDay.toJulianDay()
        val totalDaysInWeek = calculateNumDays(startDayOfWeek, startDayOfWeek)

        val firstDayOfWeek = (focusDate.dayOfWeek.value - startDayOfWeek.value + 7) % 7
        val totalCells = totalDaysInWeek + firstDayOfWeek

        val numWeeks = (totalCells + numDays - 1) / numDays

        return Pair(firstJulianDay, numWeeks)
    }

    private fun calculateNumDays(startDayOfWeek: DayOfWeek, endDayOfWeek: DayOfWeek): Int {
        return ((endDayOfWeek.value - startDayOfWeek.value + 7) % 7) + 1
    }

    private suspend fun processMonthEventsFromCache(
        focusDate: LocalDate,
        events: List<Event>,
        monthIndex: String
    ) {
        val startDayOfWeek = _startDayOfWeek.value

        val focusYearMonth = YearMonth.from(focusDate)

        // 현재 달의 첫번째 날
        val firstVisibleDay = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val lastVisibleDay = focusYearMonth.getAlignedEndDay(startDayOfWeek)


        val (firstJulianDay, weeks) = calculateMonthDetails(
            focusYearMonth,
            startDayOfWeek,
            7,
            firstVisibleDay
        )

        val totalDaysToDisplay = ChronoUnit.DAYS.between(firstVisibleDay, lastVisibleDay).toInt() + 1

        Log.d("CalendarView", "K3. Month view from cache >>> days: $totalDaysToDisplay, focusDate : $focusDate")

        val processEvents = setEvents(firstJulianDay, totalDaysToDisplay, events)

        // 업데이트 추가
        eventsUpdateBuffer.emit(events)

        updateEvents(processEvents)

    }

    private suspend fun processWeekEventsFromCache(
        focusDate: LocalDate,
        events: List<Event>,
        monthIndex: String
    ) {
        val startDayOfWeek = _startDayOfWeek.value

        // 현재 주의 첫번째 날
        val firstVisibleDay = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        val lastVisibleDay = focusDate.getAlignedEndDayOfWeek(startDayOfWeek)

        val (firstJulianDay, _) = calculateWeekDetails(
            focusDate,
            startDayOfWeek,
            7,
            firstVisibleDay
        )

        val weekStartMillis = firstVisibleDay.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val weekEndMillis = lastVisibleDay.plusDays(1).atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val filteredEvents = events.filter { event ->
            val eventStart = event.startMillis
            val eventEnd = event.endMillis
            eventStart < weekEndMillis && eventEnd > weekStartMillis
        }

        val totalDaysToDisplay = ChronoUnit.DAYS.between(firstVisibleDay, lastVisibleDay).toInt() + 1

        Log.d("CalendarView", "Week view from cache >>> start: $weekStartMillis, end: $weekEndMillis, result: ${filteredEvents.size}")

        val processEvents = setEvents(firstJulianDay, totalDaysToDisplay, filteredEvents)

        _events.emit(filteredEvents)

        updateEvents(processEvents)

    }

}
