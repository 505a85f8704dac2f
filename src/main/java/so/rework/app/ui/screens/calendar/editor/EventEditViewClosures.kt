/*
 * Builds two composable bodies for the event editor: a bottom bar row and a scrolling form. Both
 * read the EventEditComponent's values through collectAsState, so they recompose when its flows
 * change, and every edit goes back through a component setter. The only local state is the time
 * zone picker's open flag and each time field's draft text. Some rows depend on whether the event
 * is all-day, on the more-options flag or on attachment support. In the bar, save is enabled only
 * while isChanged is true, and discard calls the component's onClose before the window's
 * onCloseRequest.
 */
package so.rework.app.ui.screens.calendar.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.all_day
import app.rendavan.desktop.desktop.generated.resources.calendar
import app.rendavan.desktop.desktop.generated.resources.discard
import app.rendavan.desktop.desktop.generated.resources.end
import app.rendavan.desktop.desktop.generated.resources.note
import app.rendavan.desktop.desktop.generated.resources.save
import app.rendavan.desktop.desktop.generated.resources.start

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.screens.calendar.editor.section.RecurrenceMenu
import so.rework.app.ui.screens.calendar.picker.timezone.TimeZonePicker
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CalendarDatePickerButton
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CalendarDropdownButton
import so.rework.app.ui.screens.calendar.editor.section.AccessLevelAndAvailabilitySection
import so.rework.app.ui.screens.calendar.editor.section.AttendeeSection
import so.rework.app.ui.screens.calendar.editor.section.CalendarFolderAndEventColorSection
import so.rework.app.ui.screens.calendar.editor.section.EventReminderSection
import so.rework.app.ui.theme.RendaVanTheme

/** The editor window's bottom bar: more options, discard and save. */
internal fun EventEditViewEventEditViewClosure1x1(
    onCloseRequest: () -> Unit,
    moreOptions: State<Boolean>,
    component: EventEditComponent,
    isMeeting: State<Boolean>,
    isChanged: State<Boolean>,
): @Composable RowScope.() -> Unit = {
    TextButton(onClick = { component.showMoreOption() }, content = ComposableSingletonsEventEditViewKtClosure)
    Spacer(Modifier.weight(1f))
    OxTextButton(onClick = { component.onClose(); onCloseRequest() }, text = stringResource(Res.string.discard))
    Spacer(Modifier.width(8.dp))
    OxPrimaryButton(
        onClick = { component.onSave() },
        text = stringResource(Res.string.save),
        enabled = isChanged.value,
    )
    Spacer(Modifier.width(12.dp))
}

/** The editor's form: title, calendar, time, repeat, location, reminders, attendees, note and more options. */
internal fun EventEditViewEditViewClosure1x1(
    requester: FocusRequester,
    component: EventEditComponent,
    moreOptions: State<Boolean>,
    attachmentSupport: State<Boolean>,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val title by component.title.collectAsState()
    val allDay by component.allDay.collectAsState()
    val start by component.startTime.collectAsState()
    val end by component.endTime.collectAsState()
    val repeat by component.rruleString.collectAsState()
    val location by component.location.collectAsState()
    val note by component.note.collectAsState()
    val attachments by component.attachments.collectAsState()
    val showTimeZone by component.showTimeZone.collectAsState()
    val timeZone by component.timeZone.collectAsState()
    val editableTimeZone by component.editableTimeZone.collectAsState()

    LaunchedEffect(Unit, block = EventEditViewEditViewClosure1x1x1x1(component, requester))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The focus requester set here is the same one passed, with the component, to the effect
        // launched once above under the Unit key.
        OutlinedTextField(
            value = title,
            onValueChange = { component.setEventTitle(it) },
            singleLine = true,
            placeholder = { Text("Title") },
            modifier = Modifier.fillMaxWidth().focusRequester(requester),
        )

        EditRow(stringResource(Res.string.calendar)) {
            CalendarFolderAndEventColorSection(component)
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = allDay, onCheckedChange = { component.setAllDay(it) })
            Text(stringResource(Res.string.all_day), style = RendaVanTheme.typography.labelMedium)
        }

        // A picked date arrives as a full LocalDateTime and goes straight to setStartAndEndTime.
        EditRow(stringResource(Res.string.start)) {
            CalendarDatePickerButton(dateTime = start) { component.setStartAndEndTime(it) }
            if (!allDay) {
                // A typed time keeps the start's date; for example, a start at 09:00 edited to
                // 10:30 becomes that same day at 10:30.
                TimeField(start.toLocalTime()) { component.setStartAndEndTime(LocalDateTime.of(start.toLocalDate(), it)) }
            }
        }
        // Unlike the start, the end is set through endDateState and endTimeState, and
        // updateEndDateTime is called only after they hold the new values.
        EditRow(stringResource(Res.string.end)) {
            CalendarDatePickerButton(dateTime = end) {
                component.endDateState.applyDate(it.toLocalDate())
                component.updateEndDateTime()
            }
            if (!allDay) {
                TimeField(end.toLocalTime()) {
                    // The shown end date is applied again before the time, so both states agree
                    // with the displayed end when updateEndDateTime runs.
                    component.endDateState.applyDate(end.toLocalDate())
                    component.endTimeState.applyTime(it)
                    component.updateEndDateTime()
                }
            }
        }

        // All-day events show no time zone control at all. Otherwise the zone row appears when
        // showTimeZone is on, and the more-options flag only offers a button that turns it on.
        if (!allDay && showTimeZone) {
            EditRow("Time zone") {
                // Whether the picker is open lives only in this composable and is not part of the
                // component's state.
                var pickingTimeZone by remember { mutableStateOf(false) }
                Box {
                    OxTextButton(
                        onClick = { pickingTimeZone = true },
                        text = timeZone.timeZoneString,
                        enabled = editableTimeZone,
                    )
                    // Picking a zone stores it and closes the picker, and dismissing just closes
                    // it. The button that opens it is disabled when editableTimeZone is false.
                    if (pickingTimeZone) {
                        TimeZonePicker(
                            onTimeZoneSelected = {
                                component.setTimeZone(it)
                                pickingTimeZone = false
                            },
                            onDismiss = { pickingTimeZone = false },
                        )
                    }
                }
            }
        } else if (!allDay && moreOptions.value) {
            OxTextButton(onClick = { component.setShowTimeZone(true) }, text = "Time zone")
        }

        EditRow("Repeat") {
            // The dropdown's labels and the index callback both use this one entries list, so an
            // index always maps back to the RecurrenceMenu it was shown for. The selected label is
            // the component's rruleString.
            val menus = RecurrenceMenu.entries
            CalendarDropdownButton(
                selectedItem = repeat,
                items = menus.map { it.toStringValue() },
                width = 280.dp,
            ) { index -> component.setDefaultRrule(menus[index]) }
        }

        OutlinedTextField(
            value = location,
            onValueChange = { component.setLocation(it) },
            singleLine = true,
            placeholder = { Text("Location") },
            modifier = Modifier.fillMaxWidth(),
        )

        EditRow("Reminders") {
            EventReminderSection(component)
        }

        EditRow("Attendees") {
            AttendeeSection(component)
        }

        // The note may be null and is then shown as empty. It has at least four lines, unlike the
        // single-line title and location fields.
        OutlinedTextField(
            value = note.orEmpty(),
            onValueChange = { component.setNote(it) },
            placeholder = { Text(stringResource(Res.string.note)) },
            minLines = 4,
            modifier = Modifier.fillMaxWidth(),
        )

        // Existing attachments are listed only when attachments are supported, each with a button
        // that removes it through the component.
        if (attachmentSupport.value) {
            attachments.forEach { attachment ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(attachment.name.orEmpty(), modifier = Modifier.weight(1f))
                    TextButton(onClick = { component.removeAttachment(attachment) }) { Text("✕") }
                }
            }
        }

        // The availability and access level section is shown only while more options are on.
        if (moreOptions.value) {
            EditRow("Show as") {
                AccessLevelAndAvailabilitySection(component)
            }
        }
    }
}

/**
 * The fixed 100dp label width lines up the controls of every labelled row in one column.
 */
@Composable
private fun EditRow(label: String, content: @Composable RowScope.() -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, style = RendaVanTheme.typography.labelMedium, modifier = Modifier.width(100.dp))
        content()
    }
}

/**
 * Keeps a draft of the text so the user can type freely, and only sends times that parse.
 */
@Composable
private fun TimeField(time: LocalTime, onTimeChange: (LocalTime) -> Unit) {
    val format = DateTimeFormatter.ofPattern("HH:mm")
    // The draft is keyed on time, so a new value from the component replaces whatever was typed.
    var text by remember(time) { mutableStateOf(time.format(format)) }
    // Each keystroke updates the draft, but onTimeChange runs only when the whole text parses as
    // HH:mm. For example, "09:3" is kept as a draft and sends nothing, while "09:30" sends 09:30.
    OutlinedTextField(
        value = text,
        onValueChange = { value ->
            text = value
            runCatching { LocalTime.parse(value, format) }.getOrNull()?.let(onTimeChange)
        },
        singleLine = true,
        modifier = Modifier.width(110.dp),
    )
}
