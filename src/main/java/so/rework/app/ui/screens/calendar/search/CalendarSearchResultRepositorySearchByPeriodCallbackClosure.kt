/*
 * Pushes the progress of a period-bounded event search into the repository's shared flows. Local
 * results replace the period result list. Online results are merged into whatever Success list is
 * already there. Completion and errors overwrite both the results and the progress flow. Merging
 * reads the current value, so online callbacks should come after the local results.
 */
package so.rework.app.ui.screens.calendar.search

import java.time.YearMonth

import so.rework.app.ui.model.calendar.Event

/**
 * Period 이벤트 검색 콜백 구현
 */
class CalendarSearchResultRepositorySearchByPeriodCallbackClosure(
    private val repository: CalendarSearchResultRepository
) : IntegratedSearchCallback {
    
    override suspend fun onLocalResultsReady(results: List<Event>) {
        repository._periodSearchResults.emit(
            EventSearchState.Success(results)
        )
    }
    
    override suspend fun onOnlineSearchProgress(currentMonth: YearMonth?) {
        repository._searchProgress.emit(
            SearchProgress.OnlineSearching(currentMonth)
        )
    }
    
    override suspend fun onOnlineResultsReady(results: List<Event>) {
        // If the current state is not Success (Initial, Loading or Error), the merge starts from
        // an empty list.
        val currentResults = (repository._periodSearchResults.value as? EventSearchState.Success)?.items ?: emptyList()
        // The dedup key joins syncId, calendarId, startMillis and rrule, and distinctBy keeps the
        // first match, so an existing local event beats an online one with the same key.
        val combinedResults = (currentResults + results).distinctBy { event ->
            "${event.syncId}_${event.calendarId}_${event.startMillis}_${event.rrule}"
        }
        
        repository._periodSearchResults.emit(
            EventSearchState.Success(combinedResults)
        )
    }
    
    /**
     * The final list replaces the merged results; it is not combined with them.
     */
    override suspend fun onSearchCompleted(totalResults: List<Event>) {
        repository._periodSearchResults.emit(
            EventSearchState.Success(totalResults)
        )
        repository._searchProgress.emit(SearchProgress.Completed)
    }
    
    override suspend fun onSearchError(error: Throwable) {
        repository._periodSearchResults.emit(
            EventSearchState.Error(error)
        )
        repository._searchProgress.emit(SearchProgress.Error(error))
    }
}
