/*
 * Formats a chat list timestamp with the default locale's DateFormat styles.
 */
package so.rework.app.ui.screens.chat.list

import java.text.DateFormat
import java.util.Date
import so.rework.app.ui.screens.chat.util.isThisYear
import so.rework.app.ui.screens.chat.util.isToday

// The time of today's items, the date of older ones.
internal fun toDateTimeString(dateTime: Long): String {
    // A time of zero or less gives an empty string.
    if (dateTime <= 0L) return ""
    val date = Date(dateTime)
    // Today is checked before this year, so a time from today shows only the short time.
    return when {
        dateTime.isToday() -> DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
        dateTime.isThisYear() -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
        else -> DateFormat.getDateInstance(DateFormat.SHORT).format(date)
    }
}
