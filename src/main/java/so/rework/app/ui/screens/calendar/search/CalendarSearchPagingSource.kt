/*
 * Loads every calendar match for a keyword within a fixed date range as one Paging page. It
 * gathers local events, then remote-cached events, then online results, dropping any event whose
 * non-null syncId is already present. The merged events are turned into date header rows, each
 * followed by that date's event rows. The local and remote-cached rows go to the optional
 * repository before the online call starts. Two mutable fields make an instance answer only once:
 * later loads return an empty page until clear() resets them.
 */
package so.rework.app.ui.screens.calendar.search

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toJulianDay

class CalendarSearchPagingSource(
    private val calendarSearch: CalendarSearch,
    private val keyword: String,
    private val minDate: LocalDate,
    private val maxDate: LocalDate,
    private val repository: CalendarSearchResultRepository? = null
) : PagingSource<Int, SearchListItem>() {

    companion object {
        private const val TAG = "CalendarSearchPaging"
        private const val DEBUG = false

        private fun formatTime(timeMillis: Long): String {
            return SimpleDateFormat("MMM dd, hh:mm a")
                .format(timeMillis)
        }
    }

    /**
     * Counts finished loads; its only use is telling searchOnLocal whether this is the first
     * search.
     */
    private var searchedPageCount = 0
    /**
     * Set after the online step even when that step failed; while true, load returns an empty page
     * without searching.
     */
    private var onlineSearchCompleted = false

    /**
     * Each page built here has null keys, so this yields null whenever a page is found, and Paging
     * reloads from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchListItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchListItem> {
        try {
            // A keyword such as "   " returns an empty page before any search runs and leaves both
            // fields unchanged.
            if (keyword.isBlank()) {
                return LoadResult.Page(
                    data = emptyList(),
                    prevKey = null,
                    nextKey = null
                ) //empty list when keyword is empty
            }

            if (onlineSearchCompleted) {
                return LoadResult.Page(
                    data = emptyList(),
                    prevKey = null,
                    nextKey = null
                ) //return empty when online search is completed
            }

            // Use fixed date range - no pagination
            val startDate = minDate
            val endDate = maxDate
            val startDay: Int = startDate.toJulianDay()
            // The end day is computed from the day after maxDate minus one, so events on maxDate
            // itself fall inside the range.
            val endDay: Int = endDate.plusDays(1).toJulianDay() - 1
            val searchResult = mutableListOf<Event>()

            val results = calendarSearch.searchOnLocal(
                keyword = keyword,
                startDateJulianDay = startDay.toLong(),
                endDateJulianDay = endDay.toLong(),
                today = LocalDateTime.now(),
                firstSearch = searchedPageCount == 0
            )

            val onlineLocalResults = calendarSearch.searchOnRemoteLocal(
                keyword = keyword,
                startDateJulianDay = startDay.toLong(),
                endDateJulianDay = endDay.toLong()
            )

            searchResult.addAll(results)

            // A remote-cached event is dropped only when a local event shares its syncId and that
            // id is non-null; events with a null syncId are always kept.
            val filteredOnlineLocalResults = onlineLocalResults.filter {
                onlineEvent -> !results
                    .any { localEvent ->
                        localEvent.syncId == onlineEvent.syncId &&
                                onlineEvent.syncId != null
                    }
            }

            searchResult.addAll(filteredOnlineLocalResults)

            // Every non-null syncId gathered so far, passed to onlineSearch as the ids to leave
            // out.
            val existingServerIds = mutableSetOf<String>()
            searchResult.forEach { event ->
                event.syncId?.let { serverId ->
                    existingServerIds.add(serverId)
                }
            }

            // This list holds only local and remote-cached rows; the full list is built again
            // after the online step.
            val localEventList = convertToUiItems(searchResult, keyword)
            repository?.emitLocalResults(localEventList)

            Log.d(TAG, "Search results - Local: ${results.size}, " +
                    "Online-Local: ${filteredOnlineLocalResults.size}")

            try {
                Log.d(TAG, "Performing fixed date range online search - startDay=${startDay}, " +
                              "endDay=${endDay}")
                Log.d(TAG, "Excluding ${existingServerIds.size} existing serverIds from online search")

                val onlineResults = calendarSearch.onlineSearch(
                    startJulianDay = startDay.toLong(),
                    endJulianDay = endDay.toLong(),
                    keyword = keyword,
                    excludedServerIds = existingServerIds
                )

                // Additional client-side filtering as backup
                val filteredOnlineResults = onlineResults.filter { onlineEvent ->
                    !searchResult.any { existingEvent ->
                        existingEvent.syncId == onlineEvent.syncId &&
                                onlineEvent.syncId !=
                                null
                    }
                }

                // The filter above also drops online events whose non-null syncId matches any
                // event already gathered, in case onlineSearch returns an id from the exclusion
                // set.
                if (filteredOnlineResults.isNotEmpty()) {
                    searchResult.addAll(filteredOnlineResults)
                    Log.d(TAG, "Added ${filteredOnlineResults.size} online search results")
                } else {
                    Log.d(TAG, "No new online results after deduplication")
                }
            } catch (e: Exception) {
                // An online failure is logged and not rethrown. The page still carries the local
                // results, and the online search is not tried again until clear() is called.
                Log.e(TAG, "Online search failed for keyword '$keyword'", e)
            }

            onlineSearchCompleted = true

            searchedPageCount++

            val eventList = convertToUiItems(searchResult, keyword)

            // No prevKey or nextKey since we're using fixed date range (no pagination needed)
            val prevKey: Int? = null
            val nextKey: Int? = null

            Log.d(TAG, "Search Date range: $startDate ~ $endDate, " +
                    "Total results: ${searchResult.size}, " +
                    "prevKey: $prevKey, " +
                    "nextKey: $nextKey " +
                    "minDate: $minDate, " +
                    "maxDate: $maxDate, " +
                    "searchedPageCount: $searchedPageCount")

            // A single page with null prevKey and nextKey, so Paging requests no further pages.
            return LoadResult.Page(
                data = eventList,
                prevKey = prevKey,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error loading search results", e)
            // Errors from the local or remote-cached searches, or from building rows, reach here
            // and become LoadResult.Error.
            return LoadResult.Error(e)
        }
    }

    private fun convertToUiItems(events: List<Event>, keyword: String): List<SearchListItem> {
        if (events.isEmpty()) return emptyList()

        // Events are sorted by startMillis, then grouped by date; all-day events take their date
        // in UTC and others in the device zone. For example, three events on two dates give
        // DayItem(d1), EventItem, EventItem, DayItem(d2), EventItem.
        return events.sortedBy { it.startMillis }
            .groupBy { event ->
                Instant.ofEpochMilli(event.startMillis)
                    .atZone(if (event.allDay) ZoneOffset.UTC else ZoneId.systemDefault())
                    .toLocalDate()
            }
            .flatMap { (date, dateEvents) ->
                listOf(SearchListItem.DayItem(date)) +
                        dateEvents.map { event ->
                            SearchListItem.EventItem(event)
                        }
            }
    }

    /**
     * Resets both fields so the same instance searches again on its next load instead of returning
     * an empty page.
     */
    fun clear() {
        searchedPageCount = 0
        onlineSearchCompleted = false
    }
}
