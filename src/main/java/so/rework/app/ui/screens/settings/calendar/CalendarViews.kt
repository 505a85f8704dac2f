/*
 * Compose settings pages for calendar options: general defaults, work hours for each weekday, and
 * advanced choices. Each dropdown row owns a remembered open flag. It receives a content builder
 * made from the component's state and that flag, so one pick can both close the menu and call the
 * setter. Work hour rows send back a copy of the whole work hour with one field changed. Two small
 * row views show a calendar folder or the last-used entry, with a check when it is selected.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.Modifier
import java.time.format.TextStyle
import java.util.Locale
import so.rework.app.ui.screens.settings.SettingDropdownRow
import so.rework.app.ui.screens.settings.SettingPageColumn

/**
 * Formats minutes since midnight as hours and minutes: 510 gives "08:30" and 1439 gives "23:59".
 * Values of a day or more give hours above 23, so 1500 gives "25:00".
 */
private fun minutesText(minutes: Int): String = "%02d:%02d".format(minutes / 60, minutes % 60)

@Composable
fun CalendarGeneralView(component: CalendarGeneralComponent) {
    // Kept as State objects, not delegates, because the row builders take them and read their
    // current values themselves.
    val firstDayOfWeek = component.firstDayOfWeek.collectAsState()
    val firstWeekNumber = component.firstWeekNumber.collectAsState()
    val eventDuration = component.eventDuration.collectAsState()
    val reminderTime = component.reminderTime.collectAsState()
    val reminderTimeForAllDay = component.reminderTimeForAllDay.collectAsState()
    val showFirstDayOfWeek = remember { mutableStateOf(false) }
    val showWeekNumber = remember { mutableStateOf(false) }
    val showEventDuration = remember { mutableStateOf(false) }
    val showReminderTime = remember { mutableStateOf(false) }
    val showReminderTimeForAllDay = remember { mutableStateOf(false) }

    SettingPageColumn {
        // Each row gets its label, its own open flag, and a builder made from the matching state,
        // that flag and the component.
        SettingDropdownRow("First day of week", showFirstDayOfWeek,
            CalendarGeneralViewGeneralViewClosure1x2(firstDayOfWeek, showFirstDayOfWeek, component))
        SettingDropdownRow("First week of year", showWeekNumber,
            CalendarGeneralViewGeneralViewClosure1x7(firstWeekNumber, showWeekNumber, component))
        SettingDropdownRow("Default event duration", showEventDuration,
            CalendarGeneralViewDefaultValuesViewClosure1x2(eventDuration, showEventDuration, component))
        SettingDropdownRow("Default reminder", showReminderTime,
            CalendarGeneralViewDefaultValuesViewClosure1x4(reminderTime, showReminderTime, component))
        SettingDropdownRow("Default all-day reminder", showReminderTimeForAllDay,
            CalendarGeneralViewDefaultValuesViewClosure1x6(reminderTimeForAllDay, showReminderTimeForAllDay, component))
    }
}

@Composable
fun CalendarWorkHoursView(component: CalendarWorkHoursComponent) {
    val workHours by component.workHours.collectAsState()
    SettingPageColumn {
        workHours.forEach { workHour ->
            val showLocations = remember(workHour.dayOfWeek) { mutableStateOf(false) }
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Only enabled changes in the copy; start, end and location go back unchanged.
                Checkbox(checked = workHour.enabled, onCheckedChange = { component.updateWorkHour(workHour.copy(enabled = it)) })
                // Uses the java.time full weekday name in the default locale, so the text follows
                // the system language.
                Text(
                    workHour.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                    modifier = Modifier.weight(1f),
                )
                // A day with startMinutes 540 and endMinutes 1080 shows "09:00 - 18:00".
                Text("${minutesText(workHour.startMinutes)} - ${minutesText(workHour.endMinutes)}", modifier = Modifier.weight(1f))
                Box(modifier = Modifier.weight(1f)) {
                    OutlinedButton(
                        onClick = { showLocations.value = true },
                        modifier = Modifier.fillMaxWidth(),
                        content = CalendarWorkHoursViewLocationViewClosure2x2(workHour.location, showLocations),
                    )
                    // The menu content gets a callback that copies the work hour with the picked
                    // location, plus the open flag it needs to close.
                    DropdownMenu(
                        expanded = showLocations.value,
                        onDismissRequest = { showLocations.value = false },
                        content = CalendarWorkHoursViewLocationViewClosure2x4(
                            { location -> component.updateWorkHour(workHour.copy(location = location)) },
                            showLocations,
                        ),
                    )
                }
            }
        }
    }
}

@Composable
fun CalendarAdvancedView(component: CalendarAdvancedComponent) {
    val defaultCalendarFolderType = component.defaultCalendarFolderType.collectAsState()
    val calendarFolders = component.calendarFolders.collectAsState()
    val defaultCalendarFolderId = component.defaultCalendarFolderId.collectAsState()
    val mapService = component.defaultMapService.collectAsState()
    val localCacheRange = component.localCacheRange.collectAsState()
    val showCalendarFolders = remember { mutableStateOf(false) }
    val showMapServices = remember { mutableStateOf(false) }
    val showSyncRange = remember { mutableStateOf(false) }

    SettingPageColumn {
        // The default-calendar builder takes the folder type, the folder list and the default id,
        // so it can mark which entry is the default.
        SettingDropdownRow("Default calendar", showCalendarFolders,
            CalendarAdvancedViewDefaultCalendarViewClosure1x2(
                defaultCalendarFolderType, calendarFolders, defaultCalendarFolderId, showCalendarFolders, component
            ))
        SettingDropdownRow("Map service", showMapServices,
            CalendarAdvancedViewMapViewClosure1x2(mapService, showMapServices, component))
        SettingDropdownRow("Keep events on this computer", showSyncRange,
            CalendarAdvancedViewLocalCacheViewClosure1x2(localCacheRange, showSyncRange, component))
    }
}

/**
 * One calendar folder row. The name is shown on one line, empty if null. The account email appears
 * below in small type only when present, and a check appears when isDefault is true.
 */
@Composable
fun CalendarFolderItemView(
    modifier: Modifier = Modifier,
    folder: so.rework.app.ui.model.calendar.CalendarFolderWithLabel,
    isDefault: Boolean = false,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        androidx.compose.foundation.layout.Column(modifier = Modifier.weight(1f)) {
            Text(folder.name.orEmpty(), maxLines = 1)
            folder.accountEmailAddress?.let {
                Text(it, maxLines = 1, style = androidx.compose.material3.MaterialTheme.typography.bodySmall)
            }
        }
        if (isDefault) {
            androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Default.Check, contentDescription = null)
        }
    }
}

/**
 * The "Last used calendar" row, with a check shown only when isLastUsed is true.
 */
@Composable
fun CalendarLastAddItemView(
    modifier: Modifier = Modifier,
    isLastUsed: Boolean = false,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text("Last used calendar", modifier = Modifier.weight(1f), maxLines = 1)
        if (isLastUsed) {
            androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Default.Check, contentDescription = null)
        }
    }
}
