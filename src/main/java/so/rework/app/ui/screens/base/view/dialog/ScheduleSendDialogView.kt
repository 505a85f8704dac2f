package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import so.rework.app.ui.model.DialogAdditionalView
import so.rework.app.ui.screens.base.view.OxTimePicker

class ScheduleSendDialogView(
    initialTime: Long = System.currentTimeMillis() + 60 * 60 * 1000L,
) : DialogAdditionalView {
    private val zone: ZoneId = ZoneId.systemDefault()
    private val dateTime = mutableStateOf(
        LocalDateTime.ofInstant(Instant.ofEpochMilli(initialTime), zone).truncatedTo(ChronoUnit.MINUTES)
    )
    private val showDatePicker = mutableStateOf(false)
    private val showTimePicker = mutableStateOf(false)
    private val dateFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy")
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    val selectedDateTime: Long
        get() = dateTime.value.atZone(zone).toInstant().toEpochMilli()

    fun setShowDatePicker(show: Boolean) {
        showDatePicker.value = show
    }

    private fun isValid(): Boolean = selectedDateTime > System.currentTimeMillis()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun view(onDismiss: (() -> Unit)?, onChange: (Boolean) -> Unit) {
        LaunchedEffect(dateTime.value) { onChange(isValid()) }

        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { setShowDatePicker(true) }, modifier = Modifier.weight(1f)) {
                Text(dateTime.value.format(dateFormatter))
            }
            OutlinedButton(onClick = { showTimePicker.value = true }, modifier = Modifier.weight(1f)) {
                Text(dateTime.value.format(timeFormatter))
            }
        }

        if (showDatePicker.value) {
            val pickerState = rememberDatePickerState(
                initialSelectedDateMillis = dateTime.value.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            )
            DatePickerDialog(
                onDismissRequest = { setShowDatePicker(false) },
                confirmButton = {
                    TextButton(onClick = {
                        pickerState.selectedDateMillis?.let { millis ->
                            val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                            dateTime.value = dateTime.value.with(date)
                        }
                        setShowDatePicker(false)
                    }) { Text("OK") }
                },
            ) {
                DatePicker(state = pickerState)
            }
        }

        if (showTimePicker.value) {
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
