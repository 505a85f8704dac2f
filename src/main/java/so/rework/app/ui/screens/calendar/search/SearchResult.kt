package so.rework.app.ui.screens.calendar.search

import so.rework.app.ui.model.calendar.Event

/** How an integrated (local and online) calendar search ended. */
sealed interface SearchResult {
    /**
     * These are the events found, and the list may be empty.
     */
    data class Success(val events: List<Event>) : SearchResult
    /**
     * This holds the reason the search failed.
     */
    data class Error(val message: String) : SearchResult
}
