/*
 * Edits only the date part of a LocalDateTime through a Material date picker. The open flag is
 * remembered locally. The picker works in epoch milliseconds, so the date goes in and comes back
 * out at UTC midnight.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Shows [dateTime]'s date; a click opens a date picker whose choice keeps the time of day. */
@Composable
fun CalendarDatePickerButton(
    dateTime: LocalDateTime,
    onDateChange: (LocalDateTime) -> Unit,
) {
    var open by remember { mutableStateOf(false) }
    OutlinedButton(onClick = { open = true }) {
        // The button text uses the medium localized date style of the default locale.
        Text(dateTime.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
    }
    if (open) {
        // UTC is used on both sides so the date cannot shift; converting through a zone west of
        // UTC would turn midnight into the previous day.
        val state = rememberDatePickerState(
            initialSelectedDateMillis = dateTime.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        DatePickerDialog(
            onDismissRequest = { open = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { millis ->
                        val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                        // Only the date is replaced, so a start at 09:30 stays at 09:30 on the
                        // chosen day. With no date selected, OK just closes the dialog.
                        onDateChange(LocalDateTime.of(date, dateTime.toLocalTime()))
                    }
                    open = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { open = false }) { Text("Cancel") } },
        ) {
            DatePicker(state = state)
        }
    }
}
