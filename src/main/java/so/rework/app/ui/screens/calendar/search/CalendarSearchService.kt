/*
 * Runs the local search and then the online search for the same keyword and time range, one after
 * the other, and returns them as one list.
 */
package so.rework.app.ui.screens.calendar.search

import so.rework.app.ui.model.calendar.Event

class CalendarSearchService(
    private val localStrategy: LocalSearchStrategy,
    private val onlineStrategy: OnlineSearchStrategy
) {
    suspend fun search(
        keyword: String,
        startDate: Long,
        endDate: Long
    ): List<Event> {
        // 로컬과 온라인 결과를 병합
        val localResults = localStrategy.search(keyword, startDate, endDate)
        val onlineResults = onlineStrategy.search(keyword, startDate, endDate)
        
        // 결과 병합 및 반환
        return mergeResults(localResults, onlineResults)
    }
    
    private fun mergeResults(local: List<Event>, online: List<Event>): List<Event> {
        // Events are deduplicated by id alone, keeping the first one, so a local event hides an
        // online event with the same id.
        return (local + online).distinctBy { it.id }
    }
}
