/*
 * Shows the pending calendar reminder alerts as a list, with a Dismiss All button under it. It
 * collects the component's alerts flow and draws one row per alert. Each row shows the title, the
 * time, the location when there is one, and one button per entry of component.actions. Every row
 * button goes to component.onAction with its alert, and the bottom button goes to
 * component.dismissAll.
 */
package so.rework.app.ui.screens.calendar.reminderAlerts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_title_label

import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun CalendarReminderAlertsView(component: DefaultCalendarReminderAlertsComponent) {
    // Collected as state, so each new alerts list recomposes the whole view.
    val alerts by component.alerts.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RendaVanTheme.colorScheme.mainContentsBackground),
    ) {
        // weight(1f) gives the list only the height left over by the button row, so Dismiss All
        // stays at the bottom however many alerts there are.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Keyed by alert id, so rows keep their identity as alerts are dismissed; ids must be
            // unique within the list.
            items(alerts, key = { it.id }) { alert ->
                CalendarReminderAlertItem(alert, component.actions) { component.onAction(alert, it) }
                HorizontalDivider()
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // Calls dismissAll directly rather than onAction, because DismissAll is not among the
            // per-row actions.
            TextButton(onClick = { component.dismissAll() }) {
                Text(CalendarReminderAlertAction.DismissAll.toDisplayName())
            }
        }
    }
}

@Composable
private fun CalendarReminderAlertItem(
    alert: CalendarInstanceAlertsEntity,
    actions: List<CalendarReminderAlertAction>,
    onAction: (CalendarReminderAlertAction) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        // A null or blank title falls back to the no-title string resource.
        Text(
            text = alert.title?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.no_title_label),
            style = RendaVanTheme.typography.labelLarge,
        )
        Text(text = alert.displayTime(), style = RendaVanTheme.typography.labelMedium)
        // The location line is left out when the location is null or blank.
        alert.eventLocation?.takeIf { it.isNotBlank() }?.let {
            Text(text = it, style = RendaVanTheme.typography.labelMedium)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // One button per action, in the order of component.actions; each button hands its own
            // action back, and the caller pairs it with this alert.
            actions.forEach { action ->
                TextButton(onClick = { onAction(action) }) {
                    Text(action.toDisplayName())
                    // Snooze leads on to its times.
                    if (action is CalendarReminderAlertAction.Snooze) ComposableSingletonsCalendarReminderAlertActionKtClosure()
                }
            }
        }
    }
}
