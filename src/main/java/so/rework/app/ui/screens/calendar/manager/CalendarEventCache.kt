package so.rework.app.ui.screens.calendar.manager

import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import so.rework.app.ui.model.calendar.Event
import java.time.LocalDate
import java.time.YearMonth
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 캘린더별 이벤트 캐시 관리 클래스
 * 조회된 이벤트를 캘린더 ID별로 분류하여 관리
 */
class CalendarEventCache {    companion object {
        private const val TAG = "CalendarEventCache"
        private const val DEBUG = false
        private const val CACHE_EXPIRY_MS = 5 * 60 * 1000L // 5분 캐시 유지
    }
    
    // 현재 동기화중인 이벤트들을 calendarId별로 관리 (로컬 우선 이벤트)
    private val localEventMap = ConcurrentHashMap<Long, MutableList<Event>>()
    // 현재 동기화중인 이벤트들을 calendarId별로 관리 (리모트 이벤트)
    private val remoteEventMap = ConcurrentHashMap<Long, MutableList<Event>>()
    
    // 기간별 메타데이터 관리 (기간 키 -> 기간 메타데이터)
    private val periodMetadata = ConcurrentHashMap<String, PeriodMetadata>()
    
    // 모든 이벤트의 통합 리스트
    private val allEventsList = mutableListOf<Event>()
    
    private val lastUpdateTime = AtomicLong(System.currentTimeMillis())
    
    /**
     * 로컬 이벤트를 캘린더별로 업데이트
     */
    fun updateLocalEvents(calendarId: Long, events: List<Event>, periodKey: String) {
        // The per-calendar lists and allEventsList are plain mutable collections. The
        // ConcurrentHashMaps alone do not make the remove-add-rebuild sequence atomic, so every
        // writer holds this lock.
        synchronized(this) {
            updateEventsByType(calendarId, events, periodKey, isLocal = true)
        }
    }
    
    /**
     * 리모트 이벤트를 캘린더별로 업데이트
     */
    fun updateRemoteEvents(calendarId: Long, events: List<Event>, periodKey: String) {
        synchronized(this) {
            updateEventsByType(calendarId, events, periodKey, isLocal = false)
        }
    }
    
    /**
     * 이벤트를 타입별(로컬/리모트)로 업데이트하는 내부 메서드
     */
    private fun updateEventsByType(calendarId: Long, events: List<Event>, periodKey: String, isLocal: Boolean) {
        val eventMap = if (isLocal) localEventMap else remoteEventMap
        // The first update of a calendar creates a new list and stores it below. Later updates
        // mutate the stored list in place, which is why every access runs under
        // synchronized(this).
        val existingEvents = eventMap[calendarId] ?: mutableListOf()
        
        // 해당 기간의 기존 이벤트만 제거
        val beforeSize = existingEvents.size
        // Only events overlapping the period are dropped before the new ones are added. Refetching
        // a period therefore replaces its events and leaves the calendar's other periods intact.
        // An empty events list clears the period and records hasData = false.
        existingEvents.removeAll { event -> isEventInPeriod(event, periodKey) }
        
        // 새 이벤트들 추가
        existingEvents.addAll(events)
        eventMap[calendarId] = existingEvents
        
        // 캐시 메타데이터 업데이트
        updatePeriodMetadata(periodKey, calendarId, isLocal, events.isNotEmpty())
        
        // 전체 리스트 재구성
        rebuildAllEventsList()
        lastUpdateTime.set(System.currentTimeMillis())
    }    /**
     * 특정 캘린더의 병합된 이벤트 목록 반환 (로컬 우선, 리모트 보완)
     */
    fun getCalendarEvents(calendarId: Long): List<Event> {
        // Each call builds a new list, so callers may modify it without affecting the cache.
        return synchronized(this) {
            // 로컬 이벤트를 우선으로 하되, 리모트에서만 있는 이벤트 추가
            val localEvents = localEventMap[calendarId] ?: emptyList()
            val remoteEvents = remoteEventMap[calendarId] ?: emptyList()
            
            mergeLocalAndRemoteEvents(localEvents, remoteEvents)
        }
    }
    
    /**
     * 특정 캘린더의 통합된 이벤트 목록 반환
     * 중복 제거 및 우선순위 적용
     */
    fun getMergedEvents(calendarId: Long): List<Event> {
        return getCalendarEvents(calendarId) // 이미 병합된 형태로 반환되므로 getCalendarEvents 사용
    }
    
    /**
     * 전체 이벤트 목록 반환
     */
    fun getAllEvents(): List<Event> {
        return synchronized(this) {
            // Returns a copy, so a later rebuild never changes a list a caller already holds.
            allEventsList.toList()
        }
    }
    
    /**
     * 로컬과 리모트 이벤트를 병합하는 헬퍼 메서드
     * 로컬 이벤트를 우선으로 하되, 리모트에서만 있는 이벤트 추가
     */
    private fun mergeLocalAndRemoteEvents(localEvents: List<Event>, remoteEvents: List<Event>): List<Event> {
        val mergedEvents = localEvents.toMutableList()
        
        // 리모트에서만 있는 이벤트 추가 (로컬에 없는 이벤트만)
        val remoteOnlyEvents = remoteEvents.filter { remoteEvent ->
            localEvents.none { localEvent -> 
                localEvent.syncId == remoteEvent.syncId && 
                localEvent.startMillis == remoteEvent.startMillis &&
                localEvent.calendarId == remoteEvent.calendarId
            }
        }
        
        mergedEvents.addAll(remoteOnlyEvents)
        // Local events come first, so distinctBy keeps the local copy when both share syncId,
        // calendarId, startMillis and rrule. The filter above already drops remote events that
        // match a local one on syncId, startMillis and calendarId, whatever their rrule.
        return mergedEvents.distinctBy { event ->
            "${event.syncId}_${event.calendarId}_${event.startMillis}_${event.rrule}"
        }
    }
    
    /**
     * 특정 기간의 캐시 상태 확인 (로컬 데이터 기준)
     */
    fun isLocalDataCached(periodKey: String, calendarId: Long): Boolean {
        val metadata = periodMetadata[periodKey]
        if (metadata == null) {
            Log.d(
                TAG, "🔍 [Cache] Local cache check: periodKey=$periodKey, calendarId=$calendarId, " +
                "result=FALSE (no metadata)"
            )
            return false
        }
        val result = metadata.isLocalDataValid(calendarId)
        val state = metadata.calendarStates[calendarId]
        Log.d(
            TAG, "🔍 [Cache] Local cache check: periodKey=$periodKey, calendarId=$calendarId, " +
            "result=$result, hasState=${state != null}, hasData=${state?.hasLocalData}, " +
            "expired=${state?.isLocalExpired()}"
        )
        return result
    }
    
    /**
     * 특정 기간의 캐시 상태 확인 (리모트 데이터 기준)
     */
    fun isRemoteDataCached(periodKey: String, calendarId: Long): Boolean {
        val metadata = periodMetadata[periodKey] ?: return false
        val state = metadata.calendarStates[calendarId] ?: return false
        // A missing state and an expired one both report false. So does an empty remote fetch,
        // since it sets hasRemoteData to false.
        return state.hasRemoteData && !state.isRemoteExpired()
    }
    
    /**
     * 특정 캘린더의 리모트 이벤트 목록 반환
     */
    fun getRemoteEvents(calendarId: Long): List<Event> {
        return synchronized(this) {
            remoteEventMap[calendarId]?.toList() ?: emptyList()
        }
    }
      /**
     * 만료된 캐시 정리
     */
    fun cleanupExpiredCache() {
        synchronized(this) {
            // filter copies the expired entries into a new map first, so removing them from
            // periodMetadata below does not disturb this iteration.
            val expiredPeriods = periodMetadata.filter { it.value.isExpired() }.keys
            if (expiredPeriods.isNotEmpty()) {
                // 로컬 이벤트 제거
                expiredPeriods.forEach { periodKey ->
                    val calendarsInPeriod = periodMetadata[periodKey]?.calendarStates?.keys ?: emptySet()
                    // Calendar ids are read before the period's metadata is removed at the end of
                    // this block. Events are matched only by date overlap with the expired period,
                    // so an event that also overlaps a still-valid period is removed as well.
                    calendarsInPeriod.forEach { calendarId ->
                        localEventMap[calendarId]?.let { events ->
                            val beforeSize = events.size
                            events.removeAll { event -> isEventInPeriod(event, periodKey) }
                            val removedSize = beforeSize - events.size
                        }
                        // 리모트 이벤트도 제거
                        remoteEventMap[calendarId]?.let { events ->
                            val beforeSize = events.size
                            events.removeAll { event -> isEventInPeriod(event, periodKey) }
                            val removedSize = beforeSize - events.size
                        }
                    }
                    periodMetadata.remove(periodKey)
                }
                
                rebuildAllEventsList()
            }
        }
    }
    
    /**
     * 전체 캐시 초기화
     */
    fun clearAll() {
        synchronized(this) {
            localEventMap.clear()
            remoteEventMap.clear()
            periodMetadata.clear()
            allEventsList.clear()
            lastUpdateTime.set(System.currentTimeMillis())
            Log.d(TAG, "Cleared all cache")
        }
    }
    
    /**
     * 리모트 데이터만 클리어
     */
    fun clearRemoteDataOnly() {
        synchronized(this) {
            // 리모트 이벤트만 클리어
            remoteEventMap.clear()
            
            // 메타데이터에서 리모트 관련 정보만 초기화
            periodMetadata.forEach { (key, metadata) ->
                val clearedStates = metadata.calendarStates.mapValues { (_, state) ->
                    state.copy(
                        lastRemoteUpdated = 0L,
                        hasRemoteData = false
                    )
                }
                // Replacing the value of an existing key while iterating a ConcurrentHashMap does
                // not throw ConcurrentModificationException. A lastRemoteUpdated of 0 makes
                // isRemoteExpired true until the next remote update.
                periodMetadata[key] = metadata.copy(calendarStates = clearedStates)
            }
            
            // 전체 리스트에서 리모트 이벤트만 제거 (로컬 이벤트는 유지)
            rebuildAllEventsListFromLocal()
            lastUpdateTime.set(System.currentTimeMillis())
            Log.d(TAG, "Cleared remote data only (local cache preserved)")
        }
    }
    
    /**
     * 특정 캘린더의 리모트 데이터만 클리어
     */
    fun clearRemoteDataForCalendar(calendarId: Long) {
        synchronized(this) {
            // 해당 캘린더의 리모트 이벤트만 클리어
            remoteEventMap.remove(calendarId)
            
            // 해당 캘린더의 메타데이터에서 리모트 관련 정보만 초기화
            periodMetadata.forEach { (key, metadata) ->
                val calendarState = metadata.calendarStates[calendarId]
                if (calendarState != null) {
                    val clearedState = calendarState.copy(
                        lastRemoteUpdated = 0L,
                        hasRemoteData = false
                    )
                    val updatedStates = metadata.calendarStates.toMutableMap()
                    updatedStates[calendarId] = clearedState
                    periodMetadata[key] = metadata.copy(calendarStates = updatedStates)
                }
            }
            
            // 전체 리스트 재구성
            rebuildAllEventsList()
            lastUpdateTime.set(System.currentTimeMillis())
        }
    }
    
    /**
     * 로컬 데이터만 포함하여 전체 리스트 재구성 (리모트 클리어 시 사용)
     */
    private fun rebuildAllEventsListFromLocal() {
        // The remote map is already empty here, so no local-remote merge or sort is applied.
        // Events keep the map's iteration order.
        allEventsList.clear()
        localEventMap.values.forEach { events ->
            allEventsList.addAll(events)
        }
    }
    
    /**
     * 로컬 데이터만 클리어 (리모트는 유지)
     */
    fun clearLocalDataOnly() {
        synchronized(this) {
            // 로컬 이벤트만 클리어
            localEventMap.clear()
            
            // 메타데이터에서 로컬 관련 정보만 초기화
            periodMetadata.forEach { (key, metadata) ->
                val clearedStates = metadata.calendarStates.mapValues { (_, state) ->
                    state.copy(
                        lastLocalUpdated = 0L,
                        hasLocalData = false
                    )
                }
                periodMetadata[key] = metadata.copy(calendarStates = clearedStates)
            }
            
            // 전체 리스트에서 로컬 이벤트만 제거 (리모트 이벤트는 유지)
            rebuildAllEventsListFromRemote()
            lastUpdateTime.set(System.currentTimeMillis())
        }
    }
    
    /**
     * 리모트 데이터만 포함하여 전체 리스트 재구성 (로컬 클리어 시 사용)
     */
    private fun rebuildAllEventsListFromRemote() {
        allEventsList.clear()
        remoteEventMap.values.forEach { events ->
            allEventsList.addAll(events)
        }
    }
    
    
    /**
     * 기간 메타데이터 업데이트
     */
    private fun updatePeriodMetadata(periodKey: String, calendarId: Long, isLocal: Boolean, hasData: Boolean = true) {
        val existing = periodMetadata[periodKey]
        val currentTime = System.currentTimeMillis()
        
        val existingState = existing?.calendarStates?.get(calendarId)
        val newState = if (existingState != null) {
            if (isLocal) {
                existingState.copy(
                    lastLocalUpdated = currentTime,
                    hasLocalData = hasData
                )
            } else {
                existingState.copy(
                    lastRemoteUpdated = currentTime,
                    hasRemoteData = hasData
                )
            }
        } else {
            // A calendar seen for the first time gets 0 and false on the other side. A zero
            // timestamp always counts as expired.
            CalendarCacheState(
                lastLocalUpdated = if (isLocal) currentTime else 0L,
                lastRemoteUpdated = if (!isLocal) currentTime else 0L,
                hasLocalData = if (isLocal) hasData else false,
                hasRemoteData = if (!isLocal) hasData else false
            )
        }
        
        val updatedStates = (existing?.calendarStates ?: emptyMap()).toMutableMap()
        updatedStates[calendarId] = newState
        
        // startMillis and endMillis hold the time the period entry was first created and are
        // carried over unchanged afterwards; they are not the period's bounds. PeriodMetadata is
        // always replaced by a new instance rather than mutated, and isLocalDataCached and
        // isRemoteDataCached read it without the lock.
        periodMetadata[periodKey] = PeriodMetadata(
            periodKey = periodKey,
            calendarStates = updatedStates,
            startMillis = existing?.startMillis ?: currentTime,
            endMillis = existing?.endMillis ?: currentTime
        )
    }
      /**
     * 이벤트가 특정 기간에 포함되는지 확인
     */
    private fun isEventInPeriod(event: Event, periodKey: String): Boolean {
        try {
            // periodKey 앞 네 부분: 연-월-시작일-종료일
            val parts = periodKey.split("-")
            // Keys with fewer than four dash-separated parts match nothing, so no event is removed
            // for them. Parts beyond the fourth are ignored. A non-numeric part or an invalid
            // month throws and is caught below with the same false result.
            if (parts.size < 4) {
                Log.w(TAG, "⚠️ [Cache] Invalid period key format: $periodKey (expected 4 parts, got ${parts.size})")
                return false
            }
            
            val year = parts[0].toInt()
            val month = parts[1].toInt()
            val startDay = parts[2].toInt()
            val endDay = parts[3].toInt()
            
            // A startDay past this month's length is read as a day of the previous month, clamped
            // to that month's last day. In a 30-day month, startDay 31 gives day 31 of a 31-day
            // previous month, or its last day if that month is shorter.
            val currentMonth = YearMonth.of(year, month)
            
            // 실제 날짜 범위 계산
            val rangeStart = if (startDay <= currentMonth.lengthOfMonth()) {
                LocalDate.of(year, month, startDay)
            } else {
                val prevMonth = currentMonth.minusMonths(1)
                // startDay가 이전 달의 마지막 날보다 클 경우 이전 달의 마지막 날 사용
                val safeStartDay = startDay.coerceAtMost(prevMonth.lengthOfMonth())
                LocalDate.of(prevMonth.year, prevMonth.monthValue, safeStartDay)
            }
            
            // An endDay below startDay means the range wraps into the next month: startDay 28 with
            // endDay 5 ends on day 5 of the following month. An endDay past this month's length is
            // also read as a day of the next month, clamped to its length.
            val rangeEnd = if (endDay < startDay) {
                val nextMonth = currentMonth.plusMonths(1)
                // endDay가 다음 달의 마지막 날보다 클 경우 다음 달의 마지막 날 사용
                val safeEndDay = endDay.coerceAtMost(nextMonth.lengthOfMonth())
                LocalDate.of(nextMonth.year, nextMonth.monthValue, safeEndDay)
            } else if (endDay <= currentMonth.lengthOfMonth()) {
                LocalDate.of(year, month, endDay)
            } else {
                val nextMonth = currentMonth.plusMonths(1)
                // endDay가 다음 달의 마지막 날보다 클 경우 다음 달의 마지막 날 사용
                val safeEndDay = endDay.coerceAtMost(nextMonth.lengthOfMonth())
                LocalDate.of(nextMonth.year, nextMonth.monthValue, safeEndDay)
            }
            
            return isEventInDateRange(event, rangeStart, rangeEnd)
            
        } catch (e: Exception) {
            Log.w(TAG, "❌ [Cache] Error parsing period key: $periodKey, event=${event.id}", e)
            return false
        }
    }
    
    /**
     * 이벤트가 날짜 범위에 포함되는지 확인
     */
    private fun isEventInDateRange(event: Event, rangeStart: LocalDate, rangeEnd: LocalDate): Boolean {
        // Subtracting 2440588 turns the stored day number into an epoch day, so 2440588 maps to
        // epoch day 0 and 2440620 to epoch day 32. Both ends of the overlap test are inclusive: an
        // event ending on rangeStart or starting on rangeEnd still counts as inside.
        val eventStartDate = LocalDate.ofEpochDay(event.startDay - 2440588L)
        val eventEndDate = LocalDate.ofEpochDay(event.endDay - 2440588L)
        
        // 이벤트가 범위와 겹치는지 확인
        return !eventEndDate.isBefore(rangeStart) && !eventStartDate.isAfter(rangeEnd)
    }
    
    /**
     * 전체 이벤트 리스트 재구성 (로컬 우선 병합)
     */
    private fun rebuildAllEventsList() {
        allEventsList.clear()
        
        // 모든 캘린더 ID 수집 (로컬과 리모트 모두)
        val allCalendarIds = (localEventMap.keys + remoteEventMap.keys).toSet()
        
        // 각 캘린더별로 로컬과 리모트 이벤트를 병합
        val mergedEvents = mutableSetOf<Event>()
        allCalendarIds.forEach { calendarId ->
            val localEvents = localEventMap[calendarId] ?: emptyList()
            val remoteEvents = remoteEventMap[calendarId] ?: emptyList()
            val merged = mergeLocalAndRemoteEvents(localEvents, remoteEvents)
            mergedEvents.addAll(merged)
        }
        
        // mergedEvents is a set, so events that are equal across calendars appear only once in the
        // rebuilt list.
        allEventsList.addAll(mergedEvents.sortedWith(CalendarEventCacheRebuildAllEventsListInlinedSortedByClosure()))
    }
    
    /**
     * 특정 이벤트 삭제
     */
    fun removeEvent(eventId: Long) {
        synchronized(this) {
            var removed = false
            localEventMap.values.forEach { events ->
                if (events.removeIf { it.id == eventId }) {
                    removed = true
                }
            }
            remoteEventMap.values.forEach { events ->
                if (events.removeIf { it.id == eventId }) {
                    removed = true
                }
            }
            
            // The id is removed from every calendar, local and remote. The merged list is rebuilt
            // only when some list actually lost an event.
            if (removed) {
                rebuildAllEventsList()
                lastUpdateTime.set(System.currentTimeMillis())
            }
        }
    }
    
    /**
     * 특정 캘린더 캐시 무효화
     */
    fun invalidateCalendar(calendarId: Long) {
        synchronized(this) {
            localEventMap.remove(calendarId)
            remoteEventMap.remove(calendarId)
            // 메타데이터도 제거
            val periodsToRemove = mutableListOf<String>()
            periodMetadata.forEach { (key, metadata) ->
                if (metadata.calendarStates.containsKey(calendarId)) {
                    val updatedStates = metadata.calendarStates.toMutableMap()
                    updatedStates.remove(calendarId)
                    
                    if (updatedStates.isEmpty()) {
                        // A period left with no calendar states is dropped entirely rather than
                        // kept as an empty entry.
                        periodsToRemove.add(key)
                    } else {
                        periodMetadata[key] = metadata.copy(calendarStates = updatedStates)
                    }
                }
            }
            periodsToRemove.forEach { periodMetadata.remove(it) }
            rebuildAllEventsList()
        }
    }
    
    /**
     * 기간별 메타데이터
     */
    data class PeriodMetadata(
        val periodKey: String,
        val startMillis: Long,
        val endMillis: Long,
        val calendarStates: Map<Long, CalendarCacheState> = emptyMap()
    ) {
        fun isExpired(): Boolean {
            // all() on an empty map is true, so a period with no calendar states counts as expired
            // and cleanupExpiredCache removes it.
            return calendarStates.values.all { it.isExpired() }
        }
        
        fun isCalendarCached(calendarId: Long): Boolean {
            return calendarStates.containsKey(calendarId)
        }
        
        fun isLocalDataValid(calendarId: Long): Boolean {
            val state = calendarStates[calendarId]
            return state?.hasLocalData == true && !state.isLocalExpired()
        }
    }
    
    /**
     * 캘린더별 캐시 상태
     */
    data class CalendarCacheState(
        val lastLocalUpdated: Long,
        val lastRemoteUpdated: Long,
        val hasLocalData: Boolean,
        val hasRemoteData: Boolean
    ) {
        fun isLocalExpired(): Boolean {
            return System.currentTimeMillis() - lastLocalUpdated > CACHE_EXPIRY_MS
        }
        
        fun isRemoteExpired(): Boolean {
            return System.currentTimeMillis() - lastRemoteUpdated > CACHE_EXPIRY_MS
        }
        
        fun isExpired(): Boolean {
            // The state expires only when both the local and the remote update are older than
            // CACHE_EXPIRY_MS. With 300000 ms, an update made 300000 ms ago is still valid and one
            // made 300001 ms ago is not.
            return System.currentTimeMillis() - maxOf(lastLocalUpdated, lastRemoteUpdated) > CACHE_EXPIRY_MS
        }
    }
}
