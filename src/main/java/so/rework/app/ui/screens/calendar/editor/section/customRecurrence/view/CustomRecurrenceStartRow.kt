/*
 * Renders the "start" row of the custom recurrence editor as a titled section that holds a date
 * picker button, passing the given date in and each picked date straight on to onDateChange.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.start

import java.time.LocalDateTime

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceSection

@Composable
fun CustomRecurrenceStartRow(
    dateTime: LocalDateTime,
    onDateChange: (LocalDateTime) -> Unit,
) {
    CustomRecurrenceSection(
        title = stringResource(Res.string.start)
    ) {
        CalendarDatePickerButton(dateTime = dateTime, onDateChange = onDateChange)
    }
}
