/*
 * Collects each event field from the component's state flows and renders them as a compact column,
 * hiding the empty ones. A note viewer opens when the dialog slot holds a note component, and
 * UserActionDialogView shows the component's prompts. Edit and Close call the component and then
 * the dismiss callback. Delete either calls the component at once or first opens a menu of
 * recurrence choices.
 */
package so.rework.app.ui.screens.calendar.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.calendar.details.section.MeetingResponseSection
import so.rework.app.ui.screens.calendar.details.section.note.EventNoteViewComponent
import so.rework.app.ui.screens.calendar.details.section.note.NoteViewerView
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The details popup of an event: colour, title, time, repetition, location, attendees and note,
 * with Edit / Delete / Close. A repeating event is edited or deleted as a whole series from here.
 */
@Composable
fun EventDetailsView(
    component: EventDetailsComponent,
    onDismissEventDetails: () -> Unit,
) {
    val title by component.eventTitle.collectAsState()
    val color by component.eventColor.collectAsState()
    val time by component.eventTime.collectAsState()
    val repeat by component.repeatString.collectAsState()
    val location by component.location.collectAsState()
    val attendees by component.attendeeList.collectAsState()
    val note by component.note.collectAsState()
    val canModify by component.canModifyEvent.collectAsState()
    val canDelete by component.canDeleteEvent.collectAsState()
    val recurrenceActions by component.recurrenceActions.collectAsState()
    // Used by Edit, and by Delete when no menu is shown: a repeating event gets AllSeries, any
    // other event gets ThisOnly.
    val action = if (component.isRepeating) RecurrenceModifyAction.AllSeries else RecurrenceModifyAction.ThisOnly
    val deleteMenuExpand = remember { mutableStateOf(false) }

    UserActionDialogView(component)
    val dialogSlot by component.dialog.subscribeAsState()
    (dialogSlot.child?.instance as? EventNoteViewComponent)?.let { NoteViewerView(it) }

    Column(
        modifier = Modifier.widthIn(min = 280.dp, max = 420.dp).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null colour falls back to a fixed literal. toInt() keeps its low 32 bits, which
            // Color(Int) reads as ARGB.
            Box(modifier = Modifier.size(12.dp).background(Color(color ?: 0xFF0070EB.toInt()), CircleShape))
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = title.orEmpty(), style = RendaVanTheme.typography.labelLarge)
        }
        // Each optional line is dropped when its string is empty.
        if (time.isNotEmpty()) Text(text = time, style = RendaVanTheme.typography.labelMedium)
        if (repeat.isNotEmpty()) Text(text = repeat, style = RendaVanTheme.typography.labelMedium)
        if (location.isNotEmpty()) Text(text = location, style = RendaVanTheme.typography.labelMedium)
        if (attendees.isNotEmpty()) {
            Text(
                text = attendees.joinToString { it.name.ifEmpty { it.email } },
                style = RendaVanTheme.typography.labelMedium,
            )
        }
        MeetingResponseSection(component)
        if (note.isNotEmpty()) {
            // Capped at six lines; a click opens the full note in the viewer.
            Text(
                text = note,
                style = RendaVanTheme.typography.bodyMedium,
                maxLines = 6,
                modifier = Modifier.clickable { component.showNoteViewer() },
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (canModify) TextButton(onClick = { component.onEdit(action); onDismissEventDetails() }) { Text("Edit") }
            if (canDelete) {
                Box {
                    TextButton(onClick = {
                        // A repeating event asks which of its events go: this one, this and the following, or all.
                        if (component.isRepeating && recurrenceActions.isNotEmpty()) {
                            deleteMenuExpand.value = true
                        } else {
                            // A non-repeating event, or a repeating one with no choices offered,
                            // is deleted at once with action. For example, a repeating event with
                            // an empty list deletes AllSeries. Unlike Edit and Close, neither
                            // delete path calls onDismissEventDetails here.
                            component.onDelete(action)
                        }
                    }) { Text("Delete") }
                    OxDropdownMenu(expanded = deleteMenuExpand.value, onDismissRequest = { deleteMenuExpand.value = false }) {
                        // Each menu item closes the menu before asking the component to delete
                        // with the chosen action.
                        recurrenceActions.forEach { recurrenceAction ->
                            OxDropdownMenuItem(
                                text = recurrenceAction.toStringValue(),
                                onClick = {
                                    deleteMenuExpand.value = false
                                    component.onDelete(recurrenceAction)
                                },
                            )
                        }
                    }
                }
            }
            // The component is told first; then the caller's dismiss callback hides the popup.
            TextButton(onClick = { component.onClose(); onDismissEventDetails() }) { Text("Close") }
        }
    }
}
