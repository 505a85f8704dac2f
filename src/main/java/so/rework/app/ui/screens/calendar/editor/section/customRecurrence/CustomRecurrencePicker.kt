/*
 * Draws the custom recurrence dialog and sends every edit to a CustomRecurrenceComponent. The
 * dialog collects the component's recurrence flow, so each setter call replaces the state and
 * redraws the rows: the start date, the frequency options, a weekday row shown only for weekly and
 * a day row shown only for monthly recurrences, and then the end choice. Confirm applies the
 * draft, the leftmost dismiss button removes the recurrence, and cancel or a click outside the
 * dialog dismisses it. The week and month rows keep no state and report a whole new value for the
 * caller to store.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.custom_label
import app.rendavan.desktop.desktop.generated.resources.day
import app.rendavan.desktop.desktop.generated.resources.first
import app.rendavan.desktop.desktop.generated.resources.fourth
import app.rendavan.desktop.desktop.generated.resources.last
import app.rendavan.desktop.desktop.generated.resources.second
import app.rendavan.desktop.desktop.generated.resources.third
import app.rendavan.desktop.desktop.generated.resources.ok

import app.rendavan.desktop.desktop.generated.resources.reset
import com.android.eascalendarcommon.EventRecurrence
import java.util.EnumSet

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.screens.calendar.editor.section.RecurrenceMenu
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CalendarDropdownButton
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CustomRecurrenceEndRow
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CustomRecurrenceOptionRow
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CustomRecurrenceStartRow
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CustomRecurrenceWeekRowCustomRecurrenceWeekRowClosure1x1x1x2

@Composable
fun CustomRecurrencePicker(component: CustomRecurrenceComponent) {
    // Collecting makes the dialog recompose whenever the component replaces its recurrence.
    val recurrence by component.recurrence.collectAsState()

    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight gives the title the spare width, which pushes the reset button to the
                // right end.
                Text(text = stringResource(Res.string.custom_label), modifier = Modifier.weight(1f))
                // Reset goes back to the recurrence parsed from the rrule the component was
                // created with and drops every edit made in the dialog.
                OxIconButton(onClick = { component.reset() }, word = stringResource(Res.string.reset), icon = ComposableSingletonsCustomRecurrencePickerKtClosure)
            }
        },
        text = {
            Column {
                // Changing the date only moves the start; the frequency, interval and end stay as
                // they were.
                CustomRecurrenceStartRow(
                    dateTime = recurrence.startTime,
                    onDateChange = { component.setStartTime(it) },
                )
                // The frequency list is read from the component on each recomposition, so it
                // follows the current start time. setRecurrence raises an interval below one to
                // one before it stores the value.
                CustomRecurrenceOptionRow(
                    recurrence = recurrence,
                    frequencies = component.frequencies,
                    onRecurrenceChange = { component.setRecurrence(it) },
                )
                (recurrence.freq as? CustomRecurrenceFrequency.Week)?.let { week ->
                    CustomRecurrenceWeekRow(week.weekDays) { days ->
                        component.setRecurrence(recurrence.copy(freq = CustomRecurrenceFrequency.Week(days)))
                    }
                }
                (recurrence.freq as? CustomRecurrenceFrequency.Month)?.let { month ->
                    CustomRecurrenceMonthRow(month, recurrence.startTime) { changed ->
                        component.setRecurrence(recurrence.copy(freq = changed))
                    }
                }
                // Only the end field of the component's current recurrence is replaced; the start
                // time and frequency are passed in for the row to use.
                CustomRecurrenceEndRow(
                    startTime = recurrence.startTime,
                    end = recurrence.end,
                    frequency = recurrence.freq,
                    onEndChange = { component.setRecurrence(component.recurrence.value.copy(end = it)) },
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { component.onDone() }) { Text(stringResource(Res.string.ok)) }
        },
        dismissButton = {
            Row {
                // This button is labelled with the Never entry of the recurrence menu and calls
                // the remove path instead of applying anything.
                TextButton(onClick = { component.removeRecurrence() }) { Text(RecurrenceMenu.Never.toStringValue()) }
                // Cancel and a click outside share one path, and neither one applies the draft.
                TextButton(onClick = { component.onDismissClicked() }) { Text(stringResource(Res.string.cancel)) }
            }
        },
    )
}

/**
 * Draws one circle per weekday in the enum's declaration order. A click toggles that day in a copy
 * of selected and reports the copy.
 */
@Composable
fun CustomRecurrenceWeekRow(
    selected: EnumSet<EventRecurrence.WeekDay>,
    onChange: (EnumSet<EventRecurrence.WeekDay>) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(vertical = 6.dp)) {
        EventRecurrence.WeekDay.entries.forEach { day ->
            val isSelected = day in selected
            // Selected and unselected days differ only in the fill of the 32 dp circle.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(if (isSelected) Color(0xFF3B82F6) else Color(0xFFF3F4F6))
                    .clickable {
                        // The set is copied so the caller's EnumSet is never changed in place.
                        val next = EnumSet.copyOf(selected)
                        if (isSelected) next.remove(day) else next.add(day)
                        // An empty set is dropped, so the last selected day cannot be turned off:
                        // with only Monday selected, clicking Monday gives an empty set and
                        // nothing is reported.
                        if (next.isNotEmpty()) onChange(next)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label inside the circle is built from the day and its selected flag.
                    CustomRecurrenceWeekRowCustomRecurrenceWeekRowClosure1x1x1x2(day, isSelected).invoke(this)
                }
            }
        }
    }
}

/** A monthly recurrence's day: the day of the month, or the first to fourth or last day, weekday, weekend day or named day. */
@Composable
fun CustomRecurrenceMonthRow(
    month: CustomRecurrenceFrequency.Month,
    startTime: LocalDateTime,
    onChange: (CustomRecurrenceFrequency.Month) -> Unit,
) {
    // Position 0 means a fixed day of the month, and 1 to 4 and -1 mean the first to fourth and
    // the last given weekday. The order here is the dropdown's order, so an index from it maps
    // straight back to a position.
    val positions = listOf(0, 1, 2, 3, 4, -1)
    val positionTitles = positions.map { position ->
        when (position) {
            // The fixed-day entry shows the day label followed by month.dayOfMonth, for example
            // the label and then 15.
            0 -> "${stringResource(Res.string.day)} ${month.dayOfMonth}"
            1 -> stringResource(Res.string.first)
            2 -> stringResource(Res.string.second)
            3 -> stringResource(Res.string.third)
            4 -> stringResource(Res.string.fourth)
            else -> stringResource(Res.string.last)
        }
    }
    // dayTitles is built from the same list in the same order, so the second dropdown's index
    // picks from days directly.
    val days = CustomRecurrenceDayOfWeek.entries
    val dayTitles = days.map { it.toStringValue() }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(vertical = 6.dp),
    ) {
        // A position that is not in the list gives indexOf -1, which is raised to 0. For example,
        // position 5 makes the button show the fixed-day title.
        CalendarDropdownButton(
            selectedItem = positionTitles[positions.indexOf(month.position).coerceAtLeast(0)],
            items = positionTitles,
            width = 120.dp,
        ) { index ->
            val position = positions[index]
            onChange(
                if (position == 0) {
                    // Switching to a fixed day clears the weekday, so no weekday is kept with
                    // position 0.
                    month.copy(position = 0, dayOfWeek = null)
                } else {
                    // Switching to a numbered or last position keeps the weekday already chosen.
                    // When there is none, it is taken from the start time, so a start on a Tuesday
                    // gives the entry for Tuesday alone.
                    month.copy(
                        position = position,
                        dayOfWeek = month.dayOfWeek
                            ?: CustomRecurrenceDayOfWeek.of(EnumSet.of(EventRecurrence.WeekDay.of(startTime.dayOfWeek))),
                    )
                }
            )
        }
        val dayOfWeek = month.dayOfWeek
        // The weekday dropdown is hidden for a fixed day and when no weekday is set; the local
        // copy lets the null check smart-cast.
        if (month.position != 0 && dayOfWeek != null) {
            CalendarDropdownButton(
                selectedItem = dayOfWeek.toStringValue(),
                items = dayTitles,
                width = 140.dp,
            ) { index -> onChange(month.copy(dayOfWeek = days[index])) }
        }
    }
}
