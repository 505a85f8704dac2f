/*
 * Six calendar modes; the date picker treats only Month and Year specially.
 */
package so.rework.app.ui.components.date

enum class CalendarViewType {
    Day,
    Week,
    FullWeek,
    Month,
    Schedule,
    Year,
}
