/*
 * Lets a dialog pick a future send time. A date button opens a calendar in a popup box and a time
 * button opens a time picker, and both write into one local date-time state. Each time that state
 * changes, onChange reports whether the chosen moment is after now. selectedDateTime turns the
 * state back into epoch milliseconds in the system zone.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import so.rework.app.ui.components.date.rememberOxCalendarState
import so.rework.app.ui.model.DialogAdditionalView
import so.rework.app.ui.screens.base.view.OxTimePicker
import so.rework.app.ui.screens.calendar.details.OxEventPopupMenuBox

/**
 * The default start is one hour after construction: 60 * 60 * 1000 = 3,600,000 ms added to now.
 */
class ScheduleSendDialogView(
    initialTime: Long = System.currentTimeMillis() + 60 * 60 * 1000L,
) : DialogAdditionalView {
    private val zone: ZoneId = ZoneId.systemDefault()
    /**
     * Truncated to minutes, so 14:37:52 becomes 14:37, matching the minute-level pickers.
     */
    private val dateTime = mutableStateOf(
        LocalDateTime.ofInstant(Instant.ofEpochMilli(initialTime), zone).truncatedTo(ChronoUnit.MINUTES)
    )
    private val showDatePicker = mutableStateOf(false)
    private val showTimePicker = mutableStateOf(false)
    private val dateFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy")
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    /**
     * Converts through the zone captured at construction, so a later change of the system zone
     * does not move the result.
     */
    val selectedDateTime: Long
        get() = dateTime.value.atZone(zone).toInstant().toEpochMilli()

    fun setShowDatePicker(show: Boolean) {
        showDatePicker.value = show
    }

    /**
     * Compared with the clock at call time, and re-reported only when the date-time changes.
     */
    private fun isValid(): Boolean = selectedDateTime > System.currentTimeMillis()

    @Composable
    override fun view(onDismiss: (() -> Unit)?, onChange: (Boolean) -> Unit) {
        val calendarState = rememberOxCalendarState(initialDate = dateTime.value.toLocalDate(), visibleToday = false)
        // derivedStateOf gives the effect below a key that changes when the calendar's selected
        // date changes.
        val currentDate = remember { derivedStateOf { calendarState.defaultDate } }
        // Holds the latest onChange, so the date popup's closure calls the current callback.
        val onEnablePositive = rememberUpdatedState(onChange)
        // Replaces only the date part and keeps the chosen hour and minute.
        LaunchedEffect(currentDate.value) { dateTime.value = dateTime.value.with(currentDate.value) }
        LaunchedEffect(dateTime.value) { onChange(isValid()) }

        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OxEventPopupMenuBox(Modifier.weight(1f)) {
                // The date popup's content comes from a separate closure that receives the
                // formatter, the date states, the calendar state and the latest onChange.
                ScheduleSendDialogViewViewClosure3x1x1x2(
                    this@Row, this@ScheduleSendDialogView, dateFormatter, currentDate, showDatePicker, calendarState, onEnablePositive,
                )(this)
            }
            OutlinedButton(onClick = { showTimePicker.value = true }, modifier = Modifier.weight(1f)) {
                Text(dateTime.value.format(timeFormatter))
            }
        }

        if (showTimePicker.value) {
            // Picking a time sets the hour and minute and closes the picker; dismissing only
            // closes it.
            OxTimePicker(
                initialSelectedHour = dateTime.value.hour,
                initialSelectedMin = dateTime.value.minute,
                onDateSelected = { hour, minute ->
                    dateTime.value = dateTime.value.withHour(hour).withMinute(minute)
                    showTimePicker.value = false
                },
                onDismiss = { showTimePicker.value = false },
            )
        }
    }
}
