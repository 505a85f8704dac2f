package so.rework.app.ui.screens.calendar.search

import android.util.Log
import com.ninefolders.hd3.data.repository.calendar.CalendarSearchIndexManager
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.model.VirtualMailbox
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toEvent
import so.rework.app.ui.screens.calendar.extensions.toJulianDay

/**
 * Runs calendar searches against the device events, the server search database and the online
 * provider. Each public method reads the provider and preferences again per call, so results
 * reflect current calendar visibility.
 */
class CalendarSearch(
    private val searchListener: CalendarSearchCallback? = null
) {
    /**
     * Dependencies are fetched from ServiceLocator once, when the instance is constructed.
     */
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    /**
     * Search online with fixed date range using batch processing
     * @param startJulianDay Fixed start Julian day (if provided)
     * @param endJulianDay Fixed end Julian day (if provided)
     * @param keyword Search keyword
     * @param excludedServerIds Set of server IDs to exclude (already found locally)
     * @return List of search results from online search only
     */
    suspend fun onlineSearch(
        startJulianDay: Long?,
        endJulianDay: Long?,
        keyword: String,
        excludedServerIds: Set<String> = emptySet()
    ): List<Event> =
        withContext(Dispatchers.IO) {
            // The declined-meeting preference is read on each call, so a change applies to the
            // next search. The same flag goes to both the provider query and toEvent.
            val hideIfDeclined = preferenceRepository.hideDeclinedMeeting
            // Only calendars that are both visible and syncing events are searched. The same
            // filter is repeated in searchOnLocal and onlineSearchWithProgress.
            val calendars = calendarProvider.queryCalendars()
                .filter { it.visible == 1L && it.sync_events == 1L }

            val ftsKeyword =
                CalendarSearchIndexManager.getFtsMatchQuery(
                    keyword,
                    CalendarSearchIndexManager.FtsQueryBuilder.SCOPED_TITLE_NORMALIZING
                )

            // Check if we have fixed date range
            if (startJulianDay != null && endJulianDay != null) {
                // Use batch processing with fixed date range
                Log.d("CalendarSearch", "Using fixed date range batch approach: startJulianDay=$startJulianDay, endJulianDay=$endJulianDay")
                // Both bounds must be non-null to take this path. If either is null, the fallback
                // passes the bounds through unchanged and has no try/catch, so provider exceptions
                // propagate to the caller.
                return@withContext performOnlineSearchWithBatch(
                    startJulianDay,
                    endJulianDay,
                    keyword,
                    ftsKeyword,
                    calendars,
                    hideIfDeclined,
                    excludedServerIds
                )
            } else {
                // Full range search fallback
                Log.d("CalendarSearch", "Using full range search fallback: start=$startJulianDay, end=$endJulianDay")
                val serverList =
                    calendarProvider
                        .onlineSearchEvent(
                            startJulianDay = startJulianDay,
                            endJulianDay = endJulianDay,
                            keyword = keyword,
                            ftsKeyword = ftsKeyword,
                            calendars = calendars,
                            hiddenCalendarOff = true,
                            hideDeclined = hideIfDeclined,
                            excludedServerIds
                        )
                // The second argument marks these results as online events. Local paths pass
                // false.
                return@withContext serverList.mapNotNull { it.toEvent(hideIfDeclined, true) }
            }
        }

    /**
     * Perform online search using batch processing with fixed date range (startJulianDay, endJulianDay).
     * Execute only ONE query on the full range.
     *
     * @param startJulianDay Fixed start Julian day
     * @param endJulianDay Fixed end Julian day
     * @param keyword Search keyword
     * @param ftsKeyword FTS formatted keyword
     * @param calendars List of visible calendars to search in
     * @param hideIfDeclined Filter out declined events
     * @param excludedServerIds Set of server IDs to exclude (already found locally)
     * @return Complete list of events that match the search criteria
     */
    private suspend fun performOnlineSearchWithBatch(
        startJulianDay: Long,
        endJulianDay: Long,
        keyword: String,
        ftsKeyword: String,
        calendars: List<CalendarEntity>,
        hideIfDeclined: Boolean,
        excludedServerIds: Set<String>
    ): List<Event> {
        Log.d("CalendarSearch", "Performing batch search for range: startJulianDay=$startJulianDay, endJulianDay=$endJulianDay")

        // Execute only ONE query on the full range
        val batchEvents =
            try {
                calendarProvider.onlineSearchEvent(
                    startJulianDay = startJulianDay,
                    endJulianDay = endJulianDay,
                    keyword = keyword,
                    ftsKeyword = ftsKeyword,
                    calendars = calendars,
                    hiddenCalendarOff = true,
                    hideDeclined = hideIfDeclined,
                    excludedServerIds = excludedServerIds
                )
            } catch (e: Exception) {
                Log.e("CalendarSearch", "Failed to perform batch search", e)
                // Errors are indistinguishable from an empty result for callers of onlineSearch.
                return emptyList()
            }

        // Conversion or deduplication failures also yield an empty list rather than partial
        // results.
        try {
            // Convert events to Event objects
            val allResults = batchEvents.mapNotNull { it.toEvent(hideIfDeclined, true) }

            // The logged total is counted before deduplication.
            Log.d("CalendarSearch", "Batch search completed - Total: ${allResults.size}")

            // Basic deduplication
            return allResults.distinctBy { "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}" }
        } catch (e: Exception) {
            Log.e("CalendarSearch", "Failed to perform batch search", e)
            return emptyList()
        }
    }

    /**
     * Search in events device with selected folder filtering
     * @param keyword Search keyword
     * @param startDateJulianDay Start date as Julian day
     * @param endDateJulianDay End date as Julian day
     * @param today Today's date time
     * @param firstSearch Whether this is the first search
     * @param selectedFolder Currently selected folder for filtering (null means search all)
     * @return List of events that match the search criteria in events device
     */
    suspend fun searchOnLocal(
        keyword: String,
        startDateJulianDay: Long,
        endDateJulianDay: Long,
        today: LocalDateTime,
        firstSearch: Boolean,
        selectedFolder: NavigationFolder? = null
    ): List<Event> =
        withContext(Dispatchers.IO) {
            val hideIfDeclined = preferenceRepository.hideDeclinedMeeting
            val selectedFolderId = selectedFolder?.id

            // Log current selected folder for debugging
            Log.d(
                "CalendarSearch",
                "searchOnLocal - selectedFolder: $selectedFolderId, name: ${selectedFolder?.name}"
            )

            // Get all visible calendars from events device
            val allCalendars = calendarProvider.queryCalendars()
                .filter { it.visible == 1L && it.sync_events == 1L }

            Log.d("CalendarSearch", "searchOnLocal - total visible calendars: ${allCalendars.size}")

            // Assigned exactly once in either branch below before it is passed to the provider.
            var allVisibleCalendar: Boolean
            val calendars: List<CalendarEntity>

            // Filter calendars based on selected folder
            if (selectedFolder == null || VirtualMailbox.isVirtualMailbox(selectedFolder.id)) {
                // No folder or a virtual mailbox - search all calendars
                allVisibleCalendar = true
                calendars = allCalendars
                Log.d(
                    "CalendarSearch",
                    "searchOnLocal - using all calendars (${allCalendars.size} calendars)"
                )
            } else {
                // Filter to only search in the selected calendar
                allVisibleCalendar = VirtualMailbox.isVirtualMailbox(selectedFolder.id)
                // The folder id is matched against calendar ids. If nothing matches, the list is
                // empty and the provider is queried with no calendars.
                val selectedCalendar = allCalendars.filter { it.id == selectedFolder.id }
                calendars = selectedCalendar
                Log.d(
                    "CalendarSearch",
                    "searchOnLocal - filtering by folder id: ${selectedFolder.id}, filtered calendars: ${selectedCalendar.size}"
                )
                selectedCalendar.forEach { calendar ->
                    Log.d(
                        "CalendarSearch",
                        "searchOnLocal - using calendar: id=${calendar.id}, name=${calendar.calendarDisplayName}"
                    )
                }
            }

            val ftsKeyword =
                CalendarSearchIndexManager.getFtsMatchQuery(
                    keyword,
                    CalendarSearchIndexManager.FtsQueryBuilder.SCOPED_TITLE_NORMALIZING
                )
            // The query uses the possibly expanded range passed in and only the calendars chosen
            // above.
            val deviceList =
                calendarProvider.searchEventOnLocal(
                    startDateJulianDay,
                    endDateJulianDay,
                    keyword,
                    ftsKeyword,
                    calendars,
                    allVisibleCalendar,
                    hideIfDeclined
                )
            // The mapped list is the lambda's last expression, so it is the value withContext
            // returns.
            deviceList.mapNotNull { it.toEvent(hideIfDeclined, false) }

            // No server search, only return local results
        }

    /**
     * Search events from the server search database.
     */
    suspend fun searchOnRemoteLocal(
        keyword: String,
        startDateJulianDay: Long,
        endDateJulianDay: Long
    ): List<Event> {
        val hideIfDeclined = preferenceRepository.hideDeclinedMeeting
        val serverSearchEvents = calendarProvider.searchEventFromSearchDB(
            titleOrLocation = keyword,
            startJulianDay = startDateJulianDay,
            endJulianDay = endDateJulianDay,
            hideDeclined = hideIfDeclined,
            excludedServerIds = emptyList(),
            hiddenCalendarOff = true
        )
        // Unlike the other searches, this has no withContext(Dispatchers.IO) and runs on the
        // caller's dispatcher. No server ids are excluded.
        return serverSearchEvents.mapNotNull { it.toEvent(hideIfDeclined, onlineEvent = false) }
    }

    /**
     * Perform integrated search from both events device and server with progress callbacks
     *
     * @param keyword Search keyword
     * @param startDate Start date for filtering
     * @param endDate End date for filtering
     * @param callback Callback for search progress and results
     * @return SearchResult containing all events found (local + online)
     */
    suspend fun searchIntegrated(
        keyword: String,
        startDate: LocalDate,
        endDate: LocalDate,
        callback: IntegratedSearchCallback,
        selectedFolder: NavigationFolder? = null,
        expandLocalSearchRange: Boolean = false
    ): SearchResult {
        try {
            // Step 0: Convert dates to Julian days
            val originalStartJulianDay = startDate.toJulianDay().toLong()
            val originalEndJulianDay = endDate.toJulianDay().toLong()

            // Step 0.5: Expand local search date range if requested
            val (localSearchStartJulianDay, localSearchEndJulianDay) = if (expandLocalSearchRange) {
                // Get events database date range
                val (dbStartMillis, dbEndMillis) = calendarProvider.eventDateRange
                // Converts epoch millis to a Julian day number: 86,400,000 ms per day, plus
                // 2440588, the Julian day of 1970-01-01. For example, 172,800,000 ms gives day 2,
                // so 2440590. Integer division truncates, so any time within a day maps to that
                // same day.
                val dbStartJulianDay = (dbStartMillis / (24 * 60 * 60 * 1000)) + 2440588
                val dbEndJulianDay = (dbEndMillis / (24 * 60 * 60 * 1000)) + 2440588

                // Use the wider range for local search
                val expandedStartJulianDay = minOf(originalStartJulianDay, dbStartJulianDay)
                val expandedEndJulianDay = maxOf(originalEndJulianDay, dbEndJulianDay)

                Log.d(
                    "CalendarSearch",
                    "Expanded search ranges - Online: [$originalStartJulianDay, $originalEndJulianDay], " +
                        "DB: [$dbStartJulianDay, $dbEndJulianDay], " +
                        "Local: [$expandedStartJulianDay, $expandedEndJulianDay]"
                )

                Pair(expandedStartJulianDay, expandedEndJulianDay)
            } else {
                // No expansion - use original date range for both local and online search
                Log.d(
                    "CalendarSearch",
                    "Fixed search range - Local/Online: [$originalStartJulianDay, $originalEndJulianDay]"
                )
                Pair(originalStartJulianDay, originalEndJulianDay)
            }

            // Step 1: Search in local
            val localResults = searchOnLocal(
                keyword = keyword,
                startDateJulianDay = localSearchStartJulianDay,
                endDateJulianDay = localSearchEndJulianDay,
                today = LocalDateTime.now(),
                firstSearch = true,
                selectedFolder = selectedFolder
            )
            // Local results are delivered before the online query starts. Callbacks always fire in
            // this order: local, online, completed.
            callback.onLocalResultsReady(localResults)

            // Step 2: Search in online (with deduplication of already found events)
            // We need to track server IDs of local events to avoid duplicates
            val localEventServerIds =
                localResults.mapNotNull { it.syncId }.toSet()

            // Online search uses the original, unexpanded range even when the local range was
            // widened, so expansion affects device results only.
            val onlineResults = onlineSearchWithProgress(
                startJulianDay = originalStartJulianDay,
                endJulianDay = originalEndJulianDay,
                keyword = keyword,
                excludedServerIds = localEventServerIds,
                progressCallback = callback,
                selectedFolder = selectedFolder
            )
            callback.onOnlineResultsReady(onlineResults)

            // Step 3: Merge and deduplicate results
            val allResults = mergeAndDeduplicateResults(localResults, onlineResults)
            callback.onSearchCompleted(allResults)

            return SearchResult.Success(allResults)
        } catch (e: Exception) {
            callback.onSearchError(e)
            // Errors with no message still produce a non-null Error text.
            return SearchResult.Error(e.message ?: "Unknown error")
        }
    }

    /**
     * Perform online search with progress callback for real-time UI updates
     *
     * @param startJulianDay Start date as Julian day
     * @param endJulianDay End date as Julian day
     * @param keyword Search keyword
     * @param excludedServerIds Set of server IDs to exclude (already found locally)
     * @param progressCallback Callback for progress updates
     * @param selectedFolder Currently selected folder for filtering (null means search all)
     * @return List of events found from online search
     */
    private suspend fun onlineSearchWithProgress(
        startJulianDay: Long,
        endJulianDay: Long,
        keyword: String,
        excludedServerIds: Set<String>,
        progressCallback: IntegratedSearchCallback,
        selectedFolder: NavigationFolder? = null
    ): List<Event> {
        val hideIfDeclined = preferenceRepository.hideDeclinedMeeting

        // Log current selected folder for debugging
        Log.d(
            "CalendarSearch",
            "onlineSearchWithProgress - selectedFolder: ${selectedFolder?.id}, name: ${selectedFolder?.name}"
        )

        // Get all visible calendars from events device
        val allCalendars = calendarProvider.queryCalendars()
            .filter { it.visible == 1L && it.sync_events == 1L }

        Log.d("CalendarSearch", "onlineSearchWithProgress - total visible calendars: ${allCalendars.size}")

        // Both values are definitely assigned in each branch, which Kotlin checks before they are
        // used below.
        val allVisibleCalendar: Boolean
        val calendars: List<CalendarEntity>

        // Filter calendars based on selected folder
        if (selectedFolder == null || VirtualMailbox.isVirtualMailbox(selectedFolder.id)) {
            // No folder or a virtual mailbox - search all calendars
            allVisibleCalendar = true
            calendars = allCalendars
            Log.d(
                "CalendarSearch",
                "onlineSearchWithProgress - using all calendars (${allCalendars.size} calendars)"
            )
        } else {
            // Filter to only search in the selected calendar
            allVisibleCalendar = VirtualMailbox.isVirtualMailbox(selectedFolder.id)
            val selectedCalendar = allCalendars.filter { it.id == selectedFolder.id }
            calendars = selectedCalendar
            Log.d(
                "CalendarSearch",
                "onlineSearchWithProgress - filtering by folder id: ${selectedFolder.id}, filtered calendars: ${selectedCalendar.size}"
            )
            selectedCalendar.forEach { calendar ->
                Log.d(
                    "CalendarSearch",
                    "onlineSearchWithProgress - using calendar: id=${calendar.id}, name=${calendar.calendarDisplayName}"
                )
            }
        }

        val ftsKeyword =
            CalendarSearchIndexManager.getFtsMatchQuery(
                keyword,
                CalendarSearchIndexManager.FtsQueryBuilder.SCOPED_TITLE_NORMALIZING
            )

        // Any failure from here on is logged and turned into an empty list, so online errors never
        // reach onSearchError. The caller sees them as "no online matches".
        try {
            // A null progress value signals that the online search is starting, before any results
            // exist.
            progressCallback.onOnlineSearchProgress(null) // Notify start of search

            // Perform online search
            val results = calendarProvider.onlineSearchEvent(
                startJulianDay = startJulianDay,
                endJulianDay = endJulianDay,
                keyword = keyword,
                ftsKeyword = ftsKeyword,
                calendars = calendars,
                hiddenCalendarOff = allVisibleCalendar,
                hideDeclined = hideIfDeclined,
                excludedServerIds = excludedServerIds
            )

            // Convert to Event models
            val events =
                results.mapNotNull { entity ->
                    entity.toEvent(hideIfDeclined, true)
                }

            // Both counts are the size before deduplication. The distinctBy below can still shrink
            // the returned list.
            Log.d(
                "CalendarSearch",
                "Online search completed - Total: ${events.size}, Final: ${events.size}"
            )

            // Basic deduplication by sync id, calendar, start time and recurrence rule
            return events.distinctBy { "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}" }
        } catch (e: Exception) {
            Log.e("CalendarSearch", "Failed to search online", e)
            return emptyList()
        }
    }

    /**
     * Merge and deduplicate results from local and online sources
     */
    private fun mergeAndDeduplicateResults(
        localResults: List<Event>,
        onlineResults: List<Event>
    ): List<Event> {
        // Local results come first, so distinctBy keeps the local copy when a local and an online
        // event share the same key.
        val allResults = localResults + onlineResults

        // Deduplicate by sync id, calendar, start time and recurrence rule
        val deduplicated =
            allResults.distinctBy {
                "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}"
            }

        // Sort the deduplicated results
        return deduplicated.sortedWith(CalendarSearchMergeAndDeduplicateResultsInlinedSortedByClosure<Event>())
    }

}
