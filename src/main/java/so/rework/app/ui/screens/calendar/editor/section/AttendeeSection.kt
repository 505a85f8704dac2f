/*
 * Lays out the attendee fields of the event editor and turns typed text into address chips.
 * AttendeeSection draws one AttendeeField for required attendees and, once isShowOptionalAttendees
 * is true, a second for optional ones, each bound to its own chip state on the component.
 * AttendeeField keeps the unsent text locally and hands it to addAttendees on Enter or when the
 * field loses focus. After each add or chip removal it calls onSubmitted, which the section maps
 * to component.forceChangeCheck. When the organizer's own address is typed, the section launches a
 * suspending closure on the component from its coroutine scope.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import com.ninefolders.hd3.domain.entity.values.Address
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.screens.calendar.editor.EventEditComponent
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The attendees: the required ones, and the optional ones once asked for. An address is typed (Enter or leaving
 * the field adds it) or picked from contacts; the organizer's own address is refused with the editor's notice.
 */
@Composable
fun AttendeeSection(component: EventEditComponent, modifier: Modifier = Modifier) {
    // Scope tied to this composable, used to launch the organizer closures from plain,
    // non-suspending callbacks.
    val scope = rememberCoroutineScope()
    val account by component.currentAccount.collectAsState()
    val editableAttendee by component.editableAttendee.collectAsState()
    val isShowOptionalAttendees by component.isShowOptionalAttendees.collectAsState()
    // Null when no account is loaded; addAttendees then treats no address as the organizer's.
    val organizer = account?.emailAddress

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The required field reports an organizer typed with Enter and one found on focus loss
        // through two separate closures.
        AttendeeField(
            state = component.requiredAttendeesChipTextFieldState,
            placeholder = "Attendees",
            enabled = editableAttendee,
            organizer = organizer,
            onSubmitted = { component.forceChangeCheck() },
            onOrganizerTyped = { scope.launch(block = AttendeeSectionAttendeeSectionClosure2x1x3x1(component)) },
            onOrganizerLeft = { scope.launch(block = AttendeeSectionAttendeeSectionClosure2x1x4x1(component)) },
            onPick = { component.showRequiredRecipientPicker() },
        )
        // When attendees are not editable and the optional field is hidden, neither that field nor
        // the button to reveal it is drawn.
        if (isShowOptionalAttendees) {
            AttendeeField(
                state = component.optionalAttendeesChipTextFieldState,
                placeholder = "Optional attendees",
                enabled = editableAttendee,
                organizer = organizer,
                onSubmitted = { component.forceChangeCheck() },
                onOrganizerTyped = { scope.launch(block = AttendeeSectionAttendeeSectionClosure2x2x2x1(component)) },
                onOrganizerLeft = { scope.launch(block = AttendeeSectionAttendeeSectionClosure2x2x2x1(component)) },
                onPick = { component.showOptionalRecipientPicker() },
            )
        } else if (editableAttendee) {
            TextButton(onClick = { component.showOptionalAttendees() }) { Text("Optional attendees") }
        }
    }
}

/**
 * Adds the addresses in [text] to [state]: the organizer's address is refused ([onOrganizer]), one already there
 * is not added twice. Returns what could not be read as an address, to stay in the field.
 */
internal fun addAttendees(
    text: String,
    state: OxChipTextFieldState<AddressChip>,
    organizer: String?,
    onOrganizer: () -> Unit,
): String {
    // Collects the parts that fail address validation, in input order.
    val rest = mutableListOf<String>()
    text.split(',', ';', ' ', '\n').map { it.trim() }.filter { it.isNotEmpty() }.forEach { part ->
        if (!Address.isValidAddress(part)) {
            rest.add(part)
        } else if (organizer != null && part.equals(organizer, ignoreCase = true)) {
            // Runs once per matching part, compared case-insensitively, so the organizer's address
            // typed twice calls it twice.
            onOrganizer()
        } else if (state.chips.none { it.address.address.equals(part, ignoreCase = true) }) {
            // The duplicate check is case-insensitive against the chips already present. Each chip
            // is added before the next part is checked, so a repeat within the same text is caught
            // too.
            state.addChip(AddressChip(part, Address(null, part)))
        }
    }
    // Leftover parts are rejoined with single spaces, so the original separators are lost. An
    // empty result clears the field.
    return rest.joinToString(" ")
}

@Composable
private fun AttendeeField(
    state: OxChipTextFieldState<AddressChip>,
    placeholder: String,
    enabled: Boolean,
    organizer: String?,
    onSubmitted: () -> Unit,
    onOrganizerTyped: () -> Unit,
    onOrganizerLeft: () -> Unit,
    onPick: () -> Unit,
) {
    // Each field's typed text lives only in this composable.
    val text = remember { mutableStateOf("") }
    Column {
        // Each chip is a row with its address text and, when the field is enabled, a remove
        // button.
        state.chips.forEach { chip ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(chip.address.toString(), style = RendaVanTheme.typography.labelMedium, modifier = Modifier.width(260.dp))
                if (enabled) {
                    // Removing a chip also calls onSubmitted, so the component rechecks for
                    // changes.
                    TextButton(onClick = { state.removeChip(chip); onSubmitted() }) { Text("✕") }
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                enabled = enabled,
                singleLine = true,
                placeholder = { Text(placeholder) },
                modifier = Modifier
                    .width(300.dp)
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter)) {
                            // Handles only KeyDown of Enter or NumPadEnter and returns true to
                            // consume it. The field keeps only the unparsed remainder.
                            text.value = addAttendees(text.value, state, organizer, onOrganizerTyped)
                            onSubmitted()
                            true
                        } else {
                            false
                        }
                    }
                    .onFocusChanged { focus ->
                        if (!focus.isFocused && text.value.isNotBlank()) {
                            // Runs only when focus is lost with non-blank text, so leaving an
                            // empty field does not call onSubmitted.
                            text.value = addAttendees(text.value, state, organizer, onOrganizerLeft)
                            onSubmitted()
                        }
                    },
            )
            if (enabled) {
                // Opens the contact picker through onPick.
                TextButton(onClick = onPick) { Text(stringResource(Res.string.add)) }
            }
        }
    }
}
