package so.rework.app.ui.components.date

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.LocalDate

private const val YearStartRange = 1900

private const val YearEndRange = 2100

private const val MaxVisibleYear = 12

/**
 * Creates an [OxCalendarState] once and keeps it across recompositions.
 */
@Composable
fun rememberOxCalendarState(
    initialDate: LocalDate = LocalDate.now(),
    pickerMode: CalendarViewType = CalendarViewType.Day,
    expandMode: Boolean = false,
    visibleToday: Boolean = true
): OxCalendarState {
    return remember {
        OxCalendarState(
            initialDate,
            pickerMode,
            expandMode,
            visibleToday
        )
    }
}
