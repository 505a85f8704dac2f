/*
 * Models search list rows as either a date row or an event row; being sealed, a `when` over them
 * can cover both cases exhaustively.
 */
package so.rework.app.ui.screens.calendar.search

import java.time.LocalDate
import so.rework.app.ui.model.calendar.Event

sealed class SearchListItem {
    data class DayItem(val date: LocalDate) : SearchListItem()
    data class EventItem(val event: Event) : SearchListItem()
}
