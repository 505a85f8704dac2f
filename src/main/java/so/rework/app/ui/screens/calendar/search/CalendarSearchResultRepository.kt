package so.rework.app.ui.screens.calendar.search

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ninefolders.hd3.domain.model.calendar.EventInterface
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toJulianDay

/**
 * Repository for managing the flow of search results to the UI
 */
class CalendarSearchResultRepository {
    private val calendarSearch = CalendarSearch()

    companion object {
        const val TAG = "CalendarSearchResult"
    }
    
    // Events that trigger updates in the UI
    sealed class EventUpdate {
        data class Modified(val event: EventInterface) : EventUpdate()
        data class Deleted(val eventId: Long) : EventUpdate()
    }
    
    // Current search query
    private var currentKeyword: String? = null
    private var currentPagingSource: CalendarSearchPagingSource? = null
    
    // Flow of paging data for search results
    private val _searchPagingData = MutableStateFlow<PagingData<SearchListItem>>(PagingData.empty())
    val searchPagingData: StateFlow<PagingData<SearchListItem>> = _searchPagingData.asStateFlow()
    
    // Local search results
    private val _localResults = MutableStateFlow<List<SearchListItem>>(emptyList())
    val localResults: StateFlow<List<SearchListItem>> = _localResults.asStateFlow()
    
    // 기간별 통합 검색 결과
    internal val _periodSearchResults = MutableStateFlow<EventSearchState>(EventSearchState.Initial)
    val periodSearchResults: StateFlow<EventSearchState> = _periodSearchResults.asStateFlow()

    // 검색 진행 상황
    internal val _searchProgress = MutableStateFlow<SearchProgress>(SearchProgress.Idle)
    val searchProgress: StateFlow<SearchProgress> = _searchProgress.asStateFlow()

    // Flow for event updates
    private val _eventUpdates = MutableSharedFlow<EventUpdate>()
    val eventUpdates: SharedFlow<EventUpdate> = _eventUpdates.asSharedFlow()

    /**
     * Notify repository of an event update
     */
    suspend fun updateEvent(event: EventInterface) {
        _eventUpdates.emit(EventUpdate.Modified(event))
    }
    
    /**
     * Notify repository of an event deletion
     */
    suspend fun deleteEvent(eventId: Long) {
        _eventUpdates.emit(EventUpdate.Deleted(eventId))
    }

    /**
     * Emit local search results
     */
    suspend fun emitLocalResults(localResults: List<SearchListItem>) {
        _localResults.emit(localResults)
    }

    fun invalidate() {
        currentPagingSource?.invalidate()
    }

    /**
     * Clear current search and reset state
     */
    suspend fun clear(clearKeyword: Boolean = false) {
        // CancellationException from delay is also an Exception, so a cancelled clear still writes
        // the default states in the catch block.
        try {
            // By default the keyword survives, so only the results and progress are reset.
            if (clearKeyword) {
                currentKeyword = null
            }
            
            // PagingSource 정리
            currentPagingSource?.let { pagingSource ->
                pagingSource.invalidate()
                // 약간의 대기
                delay(100)
            }
            currentPagingSource = null
            
            // 상태 초기화
            _searchPagingData.emit(PagingData.empty())
            _localResults.emit(emptyList())
            _periodSearchResults.emit(EventSearchState.Initial)
            _searchProgress.emit(SearchProgress.Idle)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            // 오류 발생 시에도 기본 상태로 복원
            _searchPagingData.emit(PagingData.empty())
            _localResults.emit(emptyList())
            _periodSearchResults.emit(EventSearchState.Initial)
            _searchProgress.emit(SearchProgress.Idle)
        }
    }

    /**
     * The Pager calls this on first load and again after each invalidate(), so only the newest
     * source is tracked; the previous one is cleared before it is replaced.
     */
    private fun createPagingSource(
        keyword: String,
        minDate: LocalDate,
        maxDate: LocalDate
    ): CalendarSearchPagingSource {
        // The source gets this repository so it can reach its state while loading pages.
        val newPagingSource = CalendarSearchPagingSource(
            calendarSearch = calendarSearch,
            keyword = keyword,
            minDate = minDate,
            maxDate = maxDate,
            repository = this
        )
        
        // 이전 PagingSource 정리
        currentPagingSource?.clear()
        
        currentPagingSource = newPagingSource
        return newPagingSource
    }

    /**
     * Search for events with paging support
     */
    suspend fun search(
        keyword: String, 
        begin: LocalDate,
        end: LocalDate
    ): Flow<PagingData<SearchListItem>> {
        currentKeyword = keyword
        
        // Reset local results
        _localResults.emit(emptyList())
        
        // Create a new pager and return its flow
        val pager = Pager(
            config = PagingConfig(
                pageSize = 20, // 한 번에 가져올 아이템 수
                prefetchDistance = 1, // 현재 보고 있는 아이템에서 얼마나 떨어진 곳까지 미리 가져올지
                enablePlaceholders = false, // 빈 placeholder 사용 안 함
                initialLoadSize = 1 // 최초 로드 아이템 수
            ),
            pagingSourceFactory = {
                createPagingSource(
                    keyword = keyword,
                    minDate = begin,
                    maxDate = end
                )
            }
        )
        
        // This flow is handed to the caller and is not written into searchPagingData.
        return pager.flow
    }
    
    /**
     * 기간별 통합 검색 수행
     */
    suspend fun searchByPeriod(
        keyword: String,
        startDate: LocalDate,
        endDate: LocalDate,
        selectedFolder: NavigationFolder? = null,
        expandLocalSearchRange: Boolean = false
    ) {
        try {
            // StateFlow keeps only the latest value, so a slow collector may see Loading without
            // the states emitted before it.
            _periodSearchResults.emit(EventSearchState.Initial)
            _searchProgress.emit(SearchProgress.Idle)
            _searchProgress.emit(SearchProgress.LocalSearching)
            _periodSearchResults.emit(EventSearchState.Loading)

            // Results come back through this callback, not a return value. The two state flows are
            // internal so other classes in the module can write them.
            val callback = CalendarSearchResultRepositorySearchByPeriodCallbackClosure(this@CalendarSearchResultRepository)
            calendarSearch.searchIntegrated(
                keyword,
                startDate,
                endDate,
                callback,
                selectedFolder,
                expandLocalSearchRange
            )

        } catch (e: Exception) {
            Log.e(TAG, "Period search failed", e)
            _periodSearchResults.emit(EventSearchState.Error(e))
            _searchProgress.emit(SearchProgress.Error(e))
        }
    }
    
    /**
     * 기간 기반 온라인 검색 (특정 syncId 제외)
     */
    suspend fun searchOnlineWithExclusion(
        keyword: String,
        startDate: LocalDate,
        endDate: LocalDate,
        excludedSyncIds: Set<String>
    ): List<Event> {
        // Progress is set to OnlineSearching, but this method never resets it afterwards.
        _searchProgress.emit(SearchProgress.OnlineSearching())
        
        // Dates become Julian day numbers widened to Long before the online search.
        val startJulianDay = toJulianDay(startDate).toLong()
        val endJulianDay = toJulianDay(endDate).toLong()
        
        return calendarSearch.onlineSearch(startJulianDay, endJulianDay, keyword, excludedSyncIds)
    }

    /**
     * 기간 검색 결과 초기화
     */
    suspend fun clearPeriodSearch() {
        _periodSearchResults.emit(EventSearchState.Initial)
        _searchProgress.emit(SearchProgress.Idle)
    }
}
