package so.rework.app.ui.screens.calendar.views

import android.util.Log
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toJulianDay
import so.rework.app.ui.screens.calendar.extensions.toSortedEvents
import so.rework.app.ui.screens.calendar.extensions.toYearMonth
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader

class DefaultCalendarViewComponent(
    internal val calendarProvider: CalendarProviderHelper,
    internal val eventCache: CalendarEventCache,
    private val progressiveLoader: CalendarProgressiveLoader
) : CalendarViewComponent, BaseComponent() {

    internal val _focusDate = MutableStateFlow(LocalDate.now())

    private val events: StateFlow<List<Event>> = MutableStateFlow<List<Event>>(listOf())

    private val scope = getCoroutineScope()

    private val eventsUpdateBuffer = MutableSharedFlow<List<Event>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val dayGroupedEventsUpdateBuffer = MutableSharedFlow<List<List<Event>>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    internal val _dragTempEvents = MutableStateFlow<List<List<Event>>>(emptyList())

    internal val _startDayOfWeek = MutableStateFlow( java.time.DayOfWeek.SUNDAY)

    private suspend fun processDayEventsFromCache(focusDate: LocalDate, events: List<Event>, monthIndex: String) {
        val todayJulianDay = focusDate.toJulianDay()
        val start = focusDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val end = focusDate.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val filtered = events.filter { event ->
            event.startMillis < end && event.endMillis > start
        }

        Log.d("CalendarView", "Day view from cache >>> start: $start, end: $end, result: ${filtered.size}")
        val result = setEvents(todayJulianDay, 1, events)
        eventsUpdateBuffer.emit(events)
        updateEvents(result)
    }

    private fun setEvents(
        startJulianDay: Int,
        numDays: Int,
        events: List<Event>
    ): List<List<Event>> {
        val eventDayList: MutableList<MutableList<Event>> = mutableListOf()
        for (i in 0 until numDays) {
            eventDayList.add(mutableListOf())
        }
        if (events.isEmpty()) {
            Log.d("CalendarView", "No events. Returning early--go schedule something fun.")
            return eventDayList
        }
        for (event in events) {
            // Day offsets relative to the first visible day; the end offset is exclusive
            var startDay = event.startDay - startJulianDay
            var endDay = event.endDay - startJulianDay + 1

            if (startDay < 0) {
                startDay = 0
            }
            if (startDay >= numDays || endDay < 0) {
                continue
            }
            if (endDay > numDays) {
                endDay = numDays
            }
            for (j in startDay until endDay) {
                eventDayList[j].add(event)
            }
        }
        return eventDayList.map { it.toSortedEvents() }
    }

    internal suspend fun loadDragMonthEvents(event: Event?) {
        if (event == null) {
            // 1. 드래그 중인 이벤트가 없으면, 이전에 보여주던 임시 이벤트를 제거합니다.
            _dragTempEvents.emit(emptyList())
            return
        }
        val numDays = java.time.DayOfWeek.values().size
        val focusYearMonth = _focusDate.value.toYearMonth()
        val startDayOfWeek = _startDayOfWeek.value
        val gridStartDate = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val gridEndDate = focusYearMonth.getAlignedEndDay(startDayOfWeek)
        val (startJulianDay, _) = calculateMonthDetails(focusYearMonth, startDayOfWeek, numDays, gridStartDate)
        val singleEventList = listOf(event) // 드래그 중인 이벤트를 리스트에 담습니다.
        val gridDays = ChronoUnit.DAYS.between(gridStartDate, gridEndDate).toInt() + 1
        val dayGroupedEvents = setEvents(startJulianDay, gridDays, singleEventList)
        _dragTempEvents.emit(dayGroupedEvents)
    }

    internal suspend fun loadDragWeekEvents(event: Event?) {
        if (event == null) {
            // 1. 드래그 중인 이벤트가 없으면, 이전에 보여주던 임시 이벤트를 제거합니다.
            _dragTempEvents.emit(emptyList())
            return
        }
        val numDays = java.time.DayOfWeek.values().size
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value
        val gridStartDate = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        val gridEndDate = focusDate.getAlignedEndDayOfWeek(startDayOfWeek)
        val (startJulianDay, _) = calculateWeekDetails(focusDate, startDayOfWeek, numDays, gridStartDate)
        val singleEventList = listOf(event)
        val gridDays = ChronoUnit.DAYS.between(gridStartDate, gridEndDate).toInt() + 1
        val dayGroupedEvents = setEvents(startJulianDay, gridDays, singleEventList)
        _dragTempEvents.emit(dayGroupedEvents)
    }

    internal suspend fun loadDragDayEvents(event: Event?) {
        if (event == null) {
            // 1. 드래그 중인 이벤트가 없으면, 이전에 보여주던 임시 이벤트를 제거합니다.
            _dragTempEvents.emit(emptyList())
            return
        }
        val numDays = java.time.DayOfWeek.values().size
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value
        val gridStartDate = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        focusDate.getAlignedEndDayOfWeek(startDayOfWeek)
        calculateWeekDetails(focusDate, startDayOfWeek, numDays, gridStartDate)
        val dayJulianDay = focusDate.toJulianDay()
        val singleEventList = listOf(event)
        val dayGroupedEvents = setEvents(dayJulianDay, 1, singleEventList)
        _dragTempEvents.emit(dayGroupedEvents)
    }

    private suspend fun updateEvents(sortedEventDayList: List<List<Event>>) {
        dayGroupedEventsUpdateBuffer.emit(sortedEventDayList)
    }

    internal suspend fun updateEventTime(
        eventId: Long,
        isAllDay: Boolean,
        timeZone: String,
        timeZone2: String,
        startMillis: Long,
        endMillis: Long,
        orgStartMillis: Long,
        orgEndMillis: Long
    ): Boolean {
        return withContext(
            Dispatchers.IO,
            DefaultCalendarViewComponentUpdateEventTimeClosure2(
                eventId,
                isAllDay,
                timeZone,
                timeZone2,
                startMillis,
                endMillis,
                orgStartMillis,
                orgEndMillis
            )
        )
    }

    // Clear all event caches
    private fun clearEventCache() {
        eventCache.clearAll()
    }

    // Clear event cache for full sync (including remote DB)
    override fun clearEventCacheForSync() {
        Log.d("CalendarView", "Clearing event cache and remote DB for full sync")
        try {
            // Cancel all ongoing progressive loading first
            progressiveLoader.cancelAllQueries()

            // Clear memory cache first
            eventCache.clearAll()

            // Fire-and-forget for remote DB deletion (async, don't wait)
            scope.launch(Dispatchers.IO) {
                try {
                    calendarProvider.deleteRemoteEventsOnDB()
                    Log.d("CalendarView", "Remote events DB cleared successfully")
                } catch (e: Exception) {
                    Log.e("CalendarView", "Failed to clear remote events DB", e)
                }
            }
        } catch (e: Exception) {
            Log.e("CalendarView", "Error during clearEventCacheForSync", e)
        }
    }

    // Clear only remote data for smooth sync (preserve local data and cache)
    override fun clearRemoteDataOnlyForSync() {
        Log.d("CalendarView", "Clearing remote data only for smooth sync")
        try {
            // Clear remote DB only (async, don't wait)
            scope.launch(Dispatchers.IO) {
                try {
                    calendarProvider.deleteRemoteEventsOnDB()
                    Log.d("CalendarView", "Remote events DB cleared for smooth sync")
                } catch (e: Exception) {
                    Log.e("CalendarView", "Failed to clear remote events DB", e)
                }
            }
        } catch (e: Exception) {
            Log.e("CalendarView", "Error during clearRemoteDataOnlyForSync", e)
        }
    }

    // Clear folder-specific event cache
    override fun clearEventCacheForFolder(calendarId: Long?) {
        Log.d("CalendarView", "🗑️ [Cache] Clearing cache for folder: calendarId=$calendarId")

        val scope = getCoroutineScope()
        scope.launch(block = DefaultCalendarViewComponentClearEventCacheForFolderClosure(calendarId, this))

    }

    // Remove single event from cache
    override fun removeEventFromCache(eventId: Long) {
        val scope = getCoroutineScope()
        scope.launch(block = DefaultCalendarViewComponentRemoveEventFromCacheClosure(eventId, this))
    }


    private suspend fun loadEvents(
        refreshRemote: Boolean = false,
        focusDate: LocalDate,
        refreshOnlyLocal: Boolean = false
    ) {
        withContext(Dispatchers.IO) {
            val periodKey = createPeriodKey(focusDate)
            val queryId = "session_${System.currentTimeMillis()}"

            // Get visible calendars
            val visibleCalendars = getVisibleCalendarIds()
            Log.d("CalendarView", "🚀 [Load] Starting event load: periodKey=$periodKey, visibleCalendars=${visibleCalendars.size}${visibleCalendars.take(5)}, refreshRemote=$refreshRemote, refreshOnlyLocal=$refreshOnlyLocal")

            progressiveLoader.startProgressiveLoading(
                queryId,
                visibleCalendars,
                periodKey,
                DefaultCalendarViewComponentLoadEventsClosure2x1(this@DefaultCalendarViewComponent, focusDate),
                DefaultCalendarViewComponentLoadEventsClosure2x2(
                    refreshOnlyLocal,
                    this@DefaultCalendarViewComponent,
                    visibleCalendars,
                    focusDate,
                    periodKey,
                    refreshRemote
                )
            )
        }
    }

}
