package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import so.rework.app.ui.components.date.OxCalendarState

/** The date popup: picks a day on or after today and closes. */
internal class ScheduleSendDialogViewViewClosure3x1x1x2x4(
    private val calendarState: OxCalendarState,
    private val view: ScheduleSendDialogView,
    private val onEnablePositive: State<(Boolean) -> Unit>,
) : @Composable (ColumnScope) -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = calendarState.defaultDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        DatePicker(state = pickerState)
        TextButton(onClick = {
            pickerState.selectedDateMillis?.let { millis ->
                val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                calendarState.applyDate(date)
                onEnablePositive.value(!date.isBefore(LocalDate.now()))
            }
            view.setShowDatePicker(false)
        }) {
            Text("OK")
        }
    }
}
