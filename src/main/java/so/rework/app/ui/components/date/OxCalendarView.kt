/*
 * Draws a date picker driven entirely by OxCalendarState. The header and the grid below it both
 * branch on state.viewType, so changing that value switches the view. Month and Year show grids of
 * months or years whose cells call back into the state. Every other view type shows the day grid.
 * The day grid and the Today button are the only places that hand a date to onDateSelected. Titles
 * and paging come from the state's own methods and flags.
 */
package so.rework.app.ui.components.date

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.today
import java.time.LocalDate
import java.time.Month
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import org.jetbrains.compose.resources.stringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A date picker over [state]: a month of days to pick from; its header steps to the months of the year and then
 * to ranges of years, and its arrows page back and forth. A picked day goes to [onDateSelected].
 */
@Composable
fun OxCalendarView(
    state: OxCalendarState,
    onDateSelected: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    minDate: LocalDate? = null,
) {
    // The width is fixed at 280 dp. Day, Week, FullWeek and Schedule all fall to the day grid, and
    // minDate only applies there.
    Column(modifier.width(280.dp).padding(8.dp)) {
        CalendarHeader(state)
        when (state.viewType) {
            CalendarViewType.Month -> MonthsView(state)
            CalendarViewType.Year -> YearsView(state)
            else -> DaysView(state, onDateSelected, minDate)
        }
        // The Today button calls applyToday and then passes LocalDate.now() out; minDate is not
        // consulted on this path.
        if (state.visibleToday) {
            TextButton(onClick = {
                state.applyToday()
                onDateSelected(LocalDate.now())
            }) { Text(stringResource(Res.string.today)) }
        }
    }
}

/** The title of what is shown (month, year or range of years) with its chevron, and the paging arrows. */
@Composable
private fun CalendarHeader(state: OxCalendarState) {
    // The title and both arrow flags use the same three-way split on viewType, so each view pages
    // with its own limits.
    val title = when (state.viewType) {
        CalendarViewType.Month -> state.monthViewYearString()
        CalendarViewType.Year -> state.yearViewRangeString()
        else -> state.currentYearMonthString()
    }
    val previousEnabled = when (state.viewType) {
        CalendarViewType.Month -> state.monthPreviousEnabled
        CalendarViewType.Year -> state.yearPreviousEnabled
        else -> state.dayPreviousEnabled
    }
    val nextEnabled = when (state.viewType) {
        CalendarViewType.Month -> state.monthNextEnabled
        CalendarViewType.Year -> state.yearNextEnabled
        else -> state.dayNextEnabled
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The title takes all the width left of the arrows, and clicking it calls
        // state.nextStep().
        Row(
            Modifier.weight(1f).clickable { state.nextStep() }.padding(vertical = 6.dp, horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(title, style = RendaVanTheme.typography.labelLarge)
            OxCalendarViewCalendarHeaderClosure1x1x2(state)()
        }
        // Each arrow is disabled when the flag chosen above for the current view is false.
        TextButton(onClick = { state.navigationPrevious() }, enabled = previousEnabled) { Text("<") }
        TextButton(onClick = { state.navigationNext() }, enabled = nextEnabled) { Text(">") }
    }
}

@Composable
private fun DaysView(state: OxCalendarState, onDateSelected: (LocalDate) -> Unit, minDate: LocalDate?) {
    // The app's locale tag names the weekdays, so they follow the app setting rather than the
    // system default.
    val locale = Locale.forLanguageTag(ServiceLocator.appStateManager.locale.value)
    Row {
        // DayOfWeek.plus wraps around the week. For example, with startDayOfWeek MONDAY, day 6
        // gives SUNDAY, and with SATURDAY, day 1 gives SUNDAY.
        for (day in 0 until 7) {
            Text(
                text = state.startDayOfWeek.plus(day.toLong()).getDisplayName(TextStyle.NARROW, locale),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = RendaVanTheme.typography.labelSmall,
            )
        }
    }
    // Dates from the neighbouring months that fill the first and last rows are greyed by
    // comparison with this month.
    val shownMonth = state.dayViewDate.month
    // There are visibleWeekNumber() rows of seven cells, and dateOfMonth(week, day) gives each
    // cell's date.
    for (week in 0 until state.visibleWeekNumber()) {
        Row {
            for (day in 0 until 7) {
                val date = state.dateOfMonth(week, day)
                // isBefore is false for an equal date, so minDate itself can be picked. With a
                // minDate on the 10th, the 9th is disabled and the 10th is enabled.
                val enabled = minDate == null || !date.isBefore(minDate)
                // The highlight follows state.defaultDate, not the date last passed to
                // onDateSelected.
                val selected = date == state.defaultDate
                Box(Modifier.weight(1f).padding(2.dp), contentAlignment = Alignment.Center) {
                    Box(
                        Modifier
                            .size(30.dp)
                            .background(if (selected) RendaVanTheme.colorScheme.primaryHighlight else Color.Transparent, CircleShape)
                            .clickable(enabled = enabled) {
                                // The state is updated before the caller hears of the date.
                                state.applyDate(date)
                                onDateSelected(date)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = date.dayOfMonth.toString(),
                            style = RendaVanTheme.typography.labelSmall,
                            color = when {
                                // Selection wins: a selected date is white even when it lies
                                // outside the shown month. Otherwise disabled dates and other
                                // months' dates are grey, and the rest inherit the color.
                                selected -> Color.White
                                !enabled || date.month != shownMonth -> Color.Gray
                                else -> Color.Unspecified
                            },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun MonthsView(state: OxCalendarState) {
    val locale = Locale.forLanguageTag(ServiceLocator.appStateManager.locale.value)
    // Four rows of three give months 1 to 12. Row 2, column 1 gives 2 × 3 + 1 + 1 = 8, which is
    // AUGUST.
    for (row in 0 until 4) {
        Row {
            for (column in 0 until 3) {
                val month = Month.of(row * 3 + column + 1)
                // The highlight compares only the month of dayViewDate, while a pick combines the
                // month with monthViewDate's year.
                GridCell(month.getDisplayName(TextStyle.SHORT, locale), month == state.dayViewDate.month) {
                    state.setYearMonth(YearMonth.of(state.monthViewDate.year, month))
                }
            }
        }
    }
}

@Composable
private fun YearsView(state: OxCalendarState) {
    // The years are split into rows of three. With ten years, the last row holds one year and two
    // spacers.
    val years = state.getYearRange().second
    years.chunked(3).forEach { row ->
        Row {
            row.forEach { year ->
                GridCell(year.toString(), year == state.monthViewDate.year) { state.setYear(year) }
            }
            // The spacers take the empty cells' weight, so a short last row keeps its cells the
            // same width as the full rows.
            repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}

/**
 * Padding before the background insets the rounded highlight. Clickable comes after the
 * background, so the click area matches the highlight, and the inner 10 dp padding sets the cell's
 * height.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.GridCell(text: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .weight(1f)
            .padding(4.dp)
            .background(if (selected) RendaVanTheme.colorScheme.primaryHighlight else Color.Transparent, RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = RendaVanTheme.typography.bodyMedium, color = if (selected) Color.White else Color.Unspecified)
    }
}
