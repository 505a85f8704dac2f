/*
 * Shows an event's note in an editable dialog backed by an EventNoteComponent. Each keystroke goes
 * to setNote and comes back through the collected note flow, so the field shows the component's
 * value.
 */
package so.rework.app.ui.screens.calendar.editor.section.note

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.note
import app.rendavan.desktop.desktop.generated.resources.save

import org.jetbrains.compose.resources.stringResource

@Composable
fun EventNoteEditorDialog(component: EventNoteComponent) {
    val note by component.note.collectAsState()
    // A click outside the dialog and the cancel button both call onDismissClicked, so both leave
    // without saving. Only the save button calls onSave. The text field has a minimum height of
    // 200 dp.
    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        title = { Text(stringResource(Res.string.note)) },
        text = {
            OutlinedTextField(
                value = note,
                onValueChange = { component.setNote(it) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp),
            )
        },
        confirmButton = { TextButton(onClick = { component.onSave() }) { Text(stringResource(Res.string.save)) } },
        dismissButton = { TextButton(onClick = { component.onDismissClicked() }) { Text(stringResource(Res.string.cancel)) } },
    )
}
