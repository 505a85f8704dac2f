/*
 * Dropdown buttons for the recurrence dialog: a general one that lists strings and reports the
 * chosen index, and a month picker built on top of it.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/**
 * width applies to the button only. The separator indexes and the check and highlight flags are
 * passed to the menu content unchanged.
 */
@Composable
fun CalendarDropdownButton(
    selectedItem: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    width: Dp = 160.dp,
    checkEnabled: Boolean = true,
    highlightEnabled: Boolean = true,
    separatorIndexes: List<Int> = emptyList(),
    onSelectedIndex: (Int) -> Unit,
) {
    // One remembered flag is shared by the button and the menu: the button toggles it, the menu's
    // dismiss clears it, and it is also handed to the menu content.
    val expandedState = remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        OutlinedButton(
            onClick = { expandedState.value = !expandedState.value },
            modifier = Modifier.width(width),
            content = CustomRecurrenceButtonCalendarDropdownButtonClosure2x2(selectedItem, expandedState),
        )
        OxDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = { expandedState.value = false },
            content = CustomRecurrenceButtonCalendarDropdownButtonClosure2x4(
                items,
                checkEnabled,
                selectedItem,
                highlightEnabled,
                onSelectedIndex,
                separatorIndexes,
                expandedState,
            ),
        )
    }
}

@Composable
fun MonthPickerButton(
    customRecurrenceMonth: Month,
    onSelectMonth: (Month) -> Unit,
) {
    // The names are built from this same ordered Month list, so an index from the dropdown maps
    // straight back to its month; index 0 is JANUARY. The names use the full style of the default
    // locale.
    val months = Month.values().toList()
    CalendarDropdownButton(
        selectedItem = customRecurrenceMonth.getDisplayName(TextStyle.FULL, Locale.getDefault()),
        items = months.map { it.getDisplayName(TextStyle.FULL, Locale.getDefault()) },
        width = 140.dp,
        onSelectedIndex = { onSelectMonth(months[it]) },
    )
}
