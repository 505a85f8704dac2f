package so.rework.app.ui.screens.contacts.utils

import java.time.LocalDate
import java.time.MonthDay
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object DateUtils {
    /** Formats a stored contact date ("yyyy-MM-dd" or "--MM-dd"); other text is returned as it is. */
    fun formatDate(value: String?): String? {
        // Null or blank input is returned unchanged and is not trimmed.
        if (value.isNullOrBlank()) return value
        val text = value.trim()
        return runCatching {
            if (text.startsWith("--")) {
                // "--03-05" formats as "Mar 5" in the default locale.
                val md = MonthDay.parse(text)
                md.format(DateTimeFormatter.ofPattern("MMM d"))
            } else {
                // Only the first ten characters are parsed, so a value with a time part still
                // formats. Any parse failure returns the trimmed text.
                LocalDate.parse(text.take(10)).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            }
        }.getOrDefault(text)
    }
}
