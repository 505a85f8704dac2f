/*
 * Renders the "repeat every" row of the custom recurrence editor: a numeric interval field, a
 * frequency dropdown and, only while the current frequency is Year, a month picker. Each control
 * builds a new CustomRecurrence with copy and passes it to onRecurrenceChange, so the row keeps no
 * state of its own and shows whatever recurrence the caller passes back in. Picking a different
 * frequency kind also swaps in a default end suited to that kind, while re-picking the same kind
 * leaves the end as it was.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.day
import app.rendavan.desktop.desktop.generated.resources.month
import app.rendavan.desktop.desktop.generated.resources.repeat_every
import app.rendavan.desktop.desktop.generated.resources.week
import app.rendavan.desktop.desktop.generated.resources.year

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrence
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceEnd
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceFrequency
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceSection
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceTextField

@Composable
fun CustomRecurrenceOptionRow(
    recurrence: CustomRecurrence,
    frequencies: List<CustomRecurrenceFrequency>,
    onRecurrenceChange: (CustomRecurrence) -> Unit,
) {
    // Titles are mapped in the same order as frequencies, so the index the dropdown reports can be
    // used directly to look up frequencies[it].
    val frequencyTitles = frequencies.map { it.getFrequencyTitle() }
    val selectedTitle = recurrence.freq.getFrequencyTitle()

    CustomRecurrenceSection(title = stringResource(Res.string.repeat_every)) {
        CustomRecurrenceTextField(
            value = recurrence.interval.toString(),
            onValueChange = { newValue ->
                newValue.toIntOrNull()?.let {
                    // Text that does not parse as an Int, such as an empty field while the user
                    // clears it, sends no change, so the interval keeps its last value; "0" or
                    // "-3" parse and are passed on as they are.
                    onRecurrenceChange(recurrence.copy(interval = it))
                }
            },
        )

        CalendarDropdownButton(
            width = 100.dp,
            selectedItem = selectedTitle,
            items = frequencyTitles,
            onSelectedIndex = {
                val selectedFrequency = frequencies[it]
                onRecurrenceChange(
                    if (recurrence.freq.index != selectedFrequency.index) {
                        // A kind change is detected by comparing index, not by equality, so two
                        // Year entries with different months still count as the same kind.
                        var updatedFrequency = selectedFrequency
                        if (selectedFrequency is CustomRecurrenceFrequency.Week) {
                            // Choosing Week replaces the list entry with DefaultWeek built from
                            // the recurrence start time.
                            updatedFrequency =
                                CustomRecurrenceFrequency.DefaultWeek(recurrence.startTime)
                        }

                        var updatedEnd = recurrence.end

                        // A new frequency also resets the end to a default suited to it
                        when (updatedFrequency) {
                            is CustomRecurrenceFrequency.Day -> {
                                // Day gets an end one month after the start; java.time clamps the
                                // day, so a start on 31 January 2024 ends on 29 February 2024.
                                updatedEnd = CustomRecurrenceEnd.OnThisDay(
                                    try {
                                        recurrence.startTime.plusMonths(1)
                                    } catch (e: Exception) {
                                        val month = recurrence.startTime.plusMonths(1)
                                        month.withDayOfMonth(month.month.length((month.toLocalDate().isLeapYear)))
                                    }
                                )
                            }

                            is CustomRecurrenceFrequency.Week -> {
                                // Week ends twelve weeks after the start.
                                updatedEnd =
                                    CustomRecurrenceEnd.OnThisDay(recurrence.startTime.plusWeeks(12))
                            }

                            is CustomRecurrenceFrequency.Month -> {
                                // Month ends one year after the start.
                                updatedEnd =
                                    CustomRecurrenceEnd.OnThisDay(recurrence.startTime.plusYears(1))
                            }

                            is CustomRecurrenceFrequency.Year -> {
                                // Year recurrences get no end date by default.
                                updatedEnd = CustomRecurrenceEnd.NoEndDate
                            }
                        }

                        recurrence.copy(end = updatedEnd, freq = updatedFrequency)
                    } else {
                        // Same kind: the end is kept, but freq becomes the list's own entry, so
                        // any month or week detail held by the current freq is replaced by that
                        // entry's.
                        recurrence.copy(freq = selectedFrequency)
                    }
                )
            }
        )

        (recurrence.freq as? CustomRecurrenceFrequency.Year)?.let { frequency ->
            MonthPickerButton(
                customRecurrenceMonth = frequency.month,
                onSelectMonth = {
                    onRecurrenceChange(
                        recurrence.copy(
                            freq = frequency.copy(month = it)
                        )
                    )
                }
            )
        }
    }
}

/**
 * Gives the localized label for each frequency kind; it is Composable because stringResource must
 * be read during composition.
 */
@Composable
private fun CustomRecurrenceFrequency.getFrequencyTitle() = when (this) {
    is CustomRecurrenceFrequency.Day -> stringResource(Res.string.day)
    is CustomRecurrenceFrequency.Week -> stringResource(Res.string.week)
    is CustomRecurrenceFrequency.Month -> stringResource(Res.string.month)
    is CustomRecurrenceFrequency.Year -> stringResource(Res.string.year)
}
