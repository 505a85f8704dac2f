/*
 * Result of an accepted drag start: the minutes from the event's top where it was grabbed.
 */
package so.rework.app.ui.screens.calendar.views.days

internal data class TimedDragStart(
    val offsetMinutes: Int,
)
