/*
 * Supplies the date popup's content: a calendar that cannot go before today. Each pick tells the
 * enable callback whether the day may be used, then hides the popup through the owning view.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import java.time.LocalDate
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.components.date.OxCalendarView

/** The date popup: a calendar to pick a day on or after today from; picking one closes it. */
internal class ScheduleSendDialogViewViewClosure3x1x1x2x4(
    private val calendarState: OxCalendarState,
    private val view: ScheduleSendDialogView,
    private val onEnablePositive: State<(Boolean) -> Unit>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        OxCalendarView(
            state = calendarState,
            onDateSelected = { date ->
                onEnablePositive.value(!date.isBefore(LocalDate.now()))
                view.setShowDatePicker(false)
            },
            minDate = LocalDate.now(),
        )
    }
}
