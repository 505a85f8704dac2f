/*
 * Builds the labels shown for date and time format choices: a live sample for dates, and resource
 * strings or a fixed text for times.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.hour_am_pm_time_format
import app.rendavan.desktop.desktop.generated.resources.system_time_format

import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption

import org.jetbrains.compose.resources.stringResource
import org.joda.time.format.DateTimeFormat

@Composable
fun DateFormatOption.toDisplayName(): String {
    // Formats the current instant with the option's Joda pattern, so the label is today's date in
    // that shape; for example, yyyy-MM-dd shows today in year-month-day form.
    return DateTimeFormat.forPattern(format)
        .print(System.currentTimeMillis())
}

@Composable
fun TimeFormatOption.toDisplayName(): String {
    return when (this) {
        TimeFormatOption.System -> stringResource(Res.string.system_time_format)
        TimeFormatOption.Hour_24 -> "01:01 - 23:59"
        TimeFormatOption.Hour_AM_PM -> stringResource(Res.string.hour_am_pm_time_format)
    }
}
