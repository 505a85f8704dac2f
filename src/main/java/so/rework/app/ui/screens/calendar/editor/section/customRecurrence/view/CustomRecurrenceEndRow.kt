/*
 * Renders the end part of a custom recurrence editor. It shows a dropdown that picks how the
 * recurrence ends. It adds a date picker for a date end, or a number field and label for a count
 * end. The caller's end seeds a local selectedItem that every user action edits. Three effects
 * then keep it in step: one re-syncs it when the caller passes a different end, one falls back to
 * the caller's value on a frequency change when the kinds differ, and one reports each new
 * selection through onEndChange.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.after
import app.rendavan.desktop.desktop.generated.resources.end
import app.rendavan.desktop.desktop.generated.resources.no_end_date
import app.rendavan.desktop.desktop.generated.resources.occurrence
import app.rendavan.desktop.desktop.generated.resources.on_this_day

import java.time.LocalDateTime

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceEnd
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceFrequency
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceSection
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceTextField
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun CustomRecurrenceEndRow(
    startTime: LocalDateTime,
    end: CustomRecurrenceEnd,
    frequency: CustomRecurrenceFrequency,
    onEndChange: (CustomRecurrenceEnd) -> Unit,
) {
    // Rebuilt only when startTime or frequency changes, so the list the dropdown's click index
    // points into stays stable between recompositions.
    val items = remember(startTime, frequency) {
        CustomRecurrenceEnd.EntriesForFrequency(startTime, frequency)
    }
    // With no key, this keeps the first end it saw; later outside changes reach it only through
    // the effects below.
    var selectedItem by remember { mutableStateOf(end) }

    // Reset selectedItem when end parameter changes from external source
    // Use a key based on the end value to detect real changes and avoid infinite loops
    val endKey =
        when (end) {
            is CustomRecurrenceEnd.OnThisDay -> "OnThisDay_${end.dateTime}"
            is CustomRecurrenceEnd.After -> "After_${end.occurrence}"
            is CustomRecurrenceEnd.NoEndDate -> "NoEndDate"
        }
    // Keyed by the string rather than by end itself, so the effect restarts only when the kind,
    // date or count differs. For example, After(3) then After(5) gives "After_3" then "After_5"
    // and re-syncs.
    LaunchedEffect(endKey) {
        selectedItem = end
    }

    // When frequency changes, fall back to the end parameter
    // if the selected item is of a different kind than it
    LaunchedEffect(frequency) {
        // Only kinds are compared, not contents: if the user picked After while the caller still
        // passes NoEndDate, a frequency change throws the selection back to NoEndDate.
        val shouldReset =
            when {
                selectedItem is CustomRecurrenceEnd.OnThisDay && end !is CustomRecurrenceEnd.OnThisDay -> true
                selectedItem is CustomRecurrenceEnd.After && end !is CustomRecurrenceEnd.After -> true
                selectedItem is CustomRecurrenceEnd.NoEndDate && end !is CustomRecurrenceEnd.NoEndDate -> true
                else -> false
            }
        if (shouldReset) {
            selectedItem = end
        }
    }

    // Only call onEndChange when selectedItem actually changes
    LaunchedEffect(selectedItem) {
        // Also runs on first composition, so the initial end is echoed back to the caller once.
        onEndChange(selectedItem)
    }

    CustomRecurrenceSection(
        title = stringResource(Res.string.end),
    ) {
        // Titles are mapped in the same order as items, so the index from the click selects the
        // matching entry.
        CalendarDropdownButton(
            selectedItem = selectedItem.getTitle(),
            items = items.map { it.getTitle() },
        ) { index ->
            val newEndItem = items[index]
            // When selecting After, use the selected frequency and startTime instead of preserving old values
            selectedItem =
                when (newEndItem) {
                    is CustomRecurrenceEnd.After -> CustomRecurrenceEnd.AfterForFrequency(frequency)
                    is CustomRecurrenceEnd.OnThisDay ->
                        CustomRecurrenceEnd.OnThisDayForFrequency(
                            startTime,
                            frequency,
                        )

                    else -> newEndItem
                }
        }
        when (selectedItem) {
            is CustomRecurrenceEnd.OnThisDay -> {
                // The cast is required because selectedItem is a delegated var, which Kotlin does
                // not smart-cast.
                val dateTime = (selectedItem as CustomRecurrenceEnd.OnThisDay).dateTime

                // Remembered without keys; the lambda only writes the selectedItem state, so the
                // first instance stays correct.
                val onDateChange: (LocalDateTime) -> Unit =
                    remember {
                        { newDateTime ->
                            selectedItem = CustomRecurrenceEnd.OnThisDay(newDateTime)
                        }
                    }

                CalendarDatePickerButton(
                    dateTime = dateTime,
                    onDateChange = onDateChange,
                )
            }

            is CustomRecurrenceEnd.After -> {
                // Converted to text because the field edits a string; the handler below parses it
                // back.
                val occurrence = (selectedItem as CustomRecurrenceEnd.After).occurrence.toString()

                val onOccurrenceChange: (String) -> Unit =
                    remember {
                        { newOccurrence ->
                            newOccurrence.toIntOrNull()?.let {
                                // selectedItem is read when the callback runs, so copy keeps the
                                // current After's other fields.
                                selectedItem =
                                    (selectedItem as CustomRecurrenceEnd.After).copy(occurrence = it)
                            }
                        }
                    }
                CustomRecurrenceTextField(
                    value = occurrence,
                    onValueChange = onOccurrenceChange,
                )

                // The label is placed after the field and centred vertically in the section's row.
                Text(
                    text = stringResource(Res.string.occurrence),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = RendaVanTheme.typography.labelMedium,
                )
            }

            is CustomRecurrenceEnd.NoEndDate -> {
            }
        }
    }
}

/**
 * Gives every end of the same kind one localized label, whatever its date or count; it serves both
 * the dropdown entries and the selected text.
 */
@Composable
fun CustomRecurrenceEnd.getTitle(): String =
    when (this) {
        is CustomRecurrenceEnd.OnThisDay -> stringResource(Res.string.on_this_day)
        is CustomRecurrenceEnd.After -> stringResource(Res.string.after)
        is CustomRecurrenceEnd.NoEndDate -> stringResource(Res.string.no_end_date)
    }
