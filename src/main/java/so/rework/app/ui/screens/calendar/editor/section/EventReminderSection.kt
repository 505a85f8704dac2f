/*
 * Lists the event's reminders and lets each be changed or removed. EventReminderSection reads
 * reminders, allDay, startTime and addableReminder from the component and draws a ReminderItemView
 * for each reminder. A pick calls setReminder with that reminder's index, and removal passes the
 * reminder itself to removeReminder. ReminderItemView labels its button with
 * getCustomReminderLabel and passes the component's default reminder values, the callback and its
 * own open flag to the menu closure.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import java.time.LocalDateTime
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.calendar.editor.EventEditComponent

/** The event's reminders, each picked from the editor's reminder values, with add and remove. */
@Composable
fun EventReminderSection(component: EventEditComponent, modifier: Modifier = Modifier) {
    val reminders by component.reminders.collectAsState()
    val allDay by component.allDay.collectAsState()
    val startTime by component.startTime.collectAsState()
    val addableReminder by component.addableReminder.collectAsState()

    Column(modifier = modifier) {
        // The index given to setReminder is the reminder's position in the list collected at this
        // recomposition.
        reminders.forEachIndexed { index, reminder ->
            ReminderItemView(
                minutes = reminder.minutes,
                reminderValues = component.reminderDefaultValues,
                allDay = allDay,
                startTime = startTime,
                onSelectReminder = { minutes -> component.setReminder(minutes, index) },
                onRemoveReminder = { component.removeReminder(reminder) },
            )
        }
        // The add button is hidden while addableReminder is false.
        if (addableReminder) {
            TextButton(onClick = { component.addReminder() }) { Text(stringResource(Res.string.add)) }
        }
    }
}

/** One reminder: a button showing when it rings, opening the menu of reminder values, and a remove button. */
@Composable
fun ReminderItemView(
    minutes: Int,
    reminderValues: List<Int>,
    allDay: Boolean,
    startTime: LocalDateTime,
    onSelectReminder: (Int) -> Unit,
    onRemoveReminder: () -> Unit,
) {
    // Open flag of this row's reminder menu.
    val reminderMenuExpand = remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Box {
            // The label depends on allDay. An all-day reminder of 900 minutes counts back 15 hours
            // from midnight of the start day and reads "1 day before at 09:00"; a timed one of 120
            // minutes reads "2 hours before".
            OutlinedButton(
                onClick = { reminderMenuExpand.value = !reminderMenuExpand.value },
                modifier = Modifier.width(240.dp),
                content = EventReminderSectionReminderItemViewClosure1x2x2(getCustomReminderLabel(minutes, allDay, startTime)),
            )
            // The menu closure gets the same allDay and startTime used for the button label,
            // together with the callback and the open flag.
            OxDropdownMenu(
                expanded = reminderMenuExpand.value,
                onDismissRequest = { reminderMenuExpand.value = false },
                content = EventReminderSectionReminderItemViewClosure1x2x4(
                    reminderValues,
                    allDay,
                    startTime,
                    onSelectReminder,
                    reminderMenuExpand,
                ),
            )
        }
        // Removes the reminder at once, with no confirmation.
        TextButton(onClick = onRemoveReminder) { Text("✕") }
    }
}
