/*
 * Shows an always-expanded dropdown of time zones from TimeZoneRepository, built once and kept
 * across recompositions. Clicking an item stores its id in local state, then passes the full
 * TimeZoneInfo to onTimeZoneSelected; dismissing the menu calls onDismiss.
 */
package so.rework.app.ui.screens.calendar.picker.timezone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.calendar.TimeZoneInfo
import so.rework.app.ui.screens.calendar.TimeZoneRepository

@Composable
fun TimeZonePicker(
    onTimeZoneSelected: (TimeZoneInfo) -> Unit,
    onDismiss: () -> Unit,
) {
    // Load timezones.
    val timeZones = remember {
        // The repository is created and loaded inside remember, so the load runs on first
        // composition only.
        TimeZoneRepository().apply { loadTimezones() }.getTimeZones()
    }

    // Track the currently selected time zone.
    val selectedTimeZone = remember { mutableStateOf(timeZones.firstOrNull()?.id ?: "UTC") }

    OxDropdownMenu(
        expanded = true,
        onDismissRequest = onDismiss
    ) {
        // Each item's click lambda is remembered with the zone and callback as keys, so it is
        // rebuilt only when either changes.
        timeZones.forEach { timeZone ->
            val onClick = remember(timeZone, onTimeZoneSelected) {
                {
                    selectedTimeZone.value = timeZone.id
                    onTimeZoneSelected(timeZone)
                }
            }

            OxDropdownMenuItem(
                text = timeZone.timeZoneString,
                onClick = onClick
            )
        }
    }
}
