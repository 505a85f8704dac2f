/*
 * Models one search run: Initial before any search, Loading while it runs, then Success with the
 * events or Error with the cause.
 */
package so.rework.app.ui.screens.calendar.search

import so.rework.app.ui.model.calendar.Event

sealed class EventSearchState {
    object Initial : EventSearchState()
    object Loading : EventSearchState()
    data class Success(val items: List<Event>) : EventSearchState()
    data class Error(val error: Throwable) : EventSearchState()
}
