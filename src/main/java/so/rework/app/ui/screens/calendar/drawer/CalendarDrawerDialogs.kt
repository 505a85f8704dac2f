/*
 * Shows whichever dialog the drawer's dialog slot holds: a form for a new calendar or an editor
 * for an existing one. Both dialogs read the component's flows for name, colour and loading, and
 * pass edits straight back through its setters. The creator's OK calls onCreateCalendarFolder. The
 * editor's save calls onSave, and its optional delete calls onRemoveCalendar. In both dialogs,
 * cancel and dismissal call onDismissClicked.
 */
package so.rework.app.ui.screens.calendar.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.calendar
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.delete_calendar
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.save
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.CalendarColorPickerButton
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.CalendarCreatorComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.CalendarEditorComponent
import so.rework.app.ui.theme.RendaVanTheme

/** The drawer's dialog slot: the calendar creator and the calendar editor. */
@Composable
fun CalendarDrawerDialogs(drawer: NavigationCalendarDrawerComponent) {
    // Observed as state, so activating or dismissing a dialog in the slot recomposes this and
    // swaps the dialog shown.
    val dialogSlot by drawer.dialog.subscribeAsState()
    // An empty slot, or a child of any other type, shows nothing.
    when (val dialog = dialogSlot.child?.instance) {
        is CalendarCreatorComponent -> CalendarCreatorDialog(dialog)
        is CalendarEditorComponent -> CalendarEditorDialog(dialog)
        else -> Unit
    }
}

/** A new calendar of the account: its name and colour. */
@Composable
fun CalendarCreatorDialog(component: CalendarCreatorComponent) {
    val name by component.calendarName.collectAsState()
    val color by component.calendarColor.collectAsState()
    val canCreate by component.canCreate.collectAsState()
    val loading by component.loadingState.collectAsState()

    UserActionDialogView(component)

    // The picker may report a null colour, and the setter then receives the current colour, so it
    // always gets an Int. OK is enabled only while canCreate is true and nothing is loading.
    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        title = { Text(stringResource(Res.string.calendar)) },
        text = {
            CalendarNameAndColorRow(
                name = name,
                onNameChange = { component.setCalendarName(it) },
                color = color,
                onColorChange = { component.setCalendarColor(it ?: color) },
                loading = loading,
            )
        },
        confirmButton = {
            OxPrimaryButton(
                onClick = { component.onCreateCalendarFolder() },
                text = stringResource(Res.string.ok),
                enabled = canCreate && !loading,
            )
        },
        dismissButton = {
            OxTextButton(onClick = { component.onDismissClicked() }, text = stringResource(Res.string.cancel))
        },
    )
}

/** A calendar's name and colour, who it is shared with, and its removal. */
@Composable
fun CalendarEditorDialog(component: CalendarEditorComponent) {
    val name by component.calendarName.collectAsState()
    val color by component.calendarColor.collectAsState()
    // Save is enabled only while isChanged is true and nothing is loading.
    val isChanged by component.isChanged.collectAsState()
    val loading by component.loadingState.collectAsState()
    val canDelete by component.canDelete.collectAsState()
    // May be null, in which case nobody is listed.
    val shareUsers by component.shareUsers.collectAsState()

    UserActionDialogView(component)

    // Cancel and outside dismissal both call onDismissClicked and never onSave, so unsaved edits
    // are not sent.
    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        title = { Text(stringResource(Res.string.calendar)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The same row as in the creator, bound to the editor's own name and colour flows,
                // with the same null-colour rule.
                CalendarNameAndColorRow(
                    name = name,
                    onNameChange = { component.setCalendarName(it) },
                    color = color,
                    onColorChange = { component.setCalendarColor(it ?: color) },
                    loading = loading,
                )
                // Shows one label per user. It is the bare address when the name is empty, and
                // otherwise the name followed by the address in angle brackets.
                shareUsers.orEmpty().forEach { user ->
                    Text(
                        text = if (user.name.isEmpty()) user.emailAddress else "${user.name} <${user.emailAddress}>",
                        style = RendaVanTheme.typography.labelMedium,
                    )
                }
            }
        },
        confirmButton = {
            OxPrimaryButton(
                onClick = { component.onSave() },
                text = stringResource(Res.string.save),
                enabled = isChanged && !loading,
            )
        },
        dismissButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The delete button exists only while canDelete is true; cancel always follows it.
                if (canDelete) {
                    OxTextButton(onClick = { component.onRemoveCalendar() }, text = stringResource(Res.string.delete_calendar))
                }
                OxTextButton(onClick = { component.onDismissClicked() }, text = stringResource(Res.string.cancel))
            }
        },
    )
}

/**
 * Holds the name field and colour picker shared by both dialogs. The callbacks pass edits up
 * unchanged, and loading disables the text field and is handed to the picker.
 */
@Composable
private fun CalendarNameAndColorRow(
    name: String,
    onNameChange: (String) -> Unit,
    color: Int,
    onColorChange: (Int?) -> Unit,
    loading: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // singleLine keeps the name to one line, and the field has a fixed width of 260 dp.
        OutlinedTextField(
            value = name,
            onValueChange = onNameChange,
            singleLine = true,
            enabled = !loading,
            placeholder = { Text("Name") },
            modifier = Modifier.width(260.dp),
        )
        // Picks arrive through onColorChange; both callers replace a null with the current colour.
        CalendarColorPickerButton(
            loadingState = loading,
            colorInt = color,
            onColorChange = onColorChange,
        )
    }
}
