/*
 * Priority levels for month queries; QueryRange.merge keeps the lowest value.
 */
package so.rework.app.ui.screens.calendar.views

object QueryPriority {
    const val CURRENT_MONTH = 0
    const val ADJACENT_MONTH = 1
    const val DISTANT_MONTH = 2
}
