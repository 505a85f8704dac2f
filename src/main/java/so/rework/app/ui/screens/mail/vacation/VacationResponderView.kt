/*
 * Shows a dialog that edits an account's automatic replies, rendering the component's vacation and
 * isGmail flows as Compose state. Every edit calls updateState with a copy of the current
 * snapshot, so the component's flow stays the only source of the values and the dialog recomposes
 * from it. The first loaded value is remembered, so closing or cancelling hands it back to
 * onDismissed. Save passes the end-date checkbox to onSave. Two effects, keyed on isGmail and on
 * the vacation value, get the date and time states, the displayed dates and the save flag. The
 * start and end rows parse typed text and report only entries that parse.
 */
package so.rework.app.ui.screens.mail.vacation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.rememberDialogState
import com.ninefolders.hd3.domain.status.OofState
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTertiaryButton
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.components.date.OxTimeState
import so.rework.app.ui.components.date.rememberOxCalendarState
import so.rework.app.ui.components.date.rememberOxTimeState
import so.rework.app.ui.model.Vacation
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.windows.OxDialogWindow

/** The automatic replies (vacation responder) of an account: on or off, the period, the subject and the message. */
@Composable
fun VacationResponderView(component: VacationResponderComponent) {
    // Collecting as state makes each new flow value trigger a recomposition.
    val vacationState = component.vacation.collectAsState()
    val vacation = vacationState.value
    val isGmail = component.isGmail.collectAsState()
    // These calendar and time states hold the date and time the rows show, and they survive
    // recomposition.
    val startDateState = rememberOxCalendarState()
    val startTimeState = rememberOxTimeState()
    val endDateState = rememberOxCalendarState()
    val endTimeState = rememberOxTimeState()
    val displayStartDate = remember { mutableStateOf(LocalDateTime.now()) }
    val displayEndDate = remember { mutableStateOf(LocalDateTime.now()) }
    // Save starts disabled; the effect keyed on vacation is the only code here that receives this
    // state.
    val isSaveEnabled = remember { mutableStateOf(false) }
    // Keyed on hasEndDate, so the checkbox resets whenever the value gains or loses an end date,
    // for example when the load arrives with one.
    val enableEndDate = remember(vacation.hasEndDate()) { mutableStateOf(vacation.hasEndDate()) }
    // What the dialog opened with, handed back when it is closed without saving.
    val opened = remember { mutableStateOf<Vacation?>(null) }
    // Set during composition the first time the value differs from the default, which is when the
    // load arrives; later edits never overwrite it. If nothing loads, opened stays null and
    // closing hands back the current value.
    if (opened.value == null && vacation != Vacation()) opened.value = vacation

    // Closing the window reports the same value that Cancel does.
    OxDialogWindow(
        onDismissRequest = { component.onDismissed(opened.value ?: vacation) },
        dialogState = rememberDialogState(size = DpSize(560.dp, 700.dp)),
        title = "Automatic replies",
    ) {
        // Restarted only when isGmail changes.
        LaunchedEffect(isGmail.value, VacationResponderViewVacationResponderViewClosure3x1x1(this, isGmail))
        // Restarted whenever the vacation value changes, and every edit below, each keystroke
        // included, changes it.
        LaunchedEffect(
            vacation,
            VacationResponderViewVacationResponderViewClosure3x2x1(
                vacation, startDateState, startTimeState, endDateState, endTimeState, displayStartDate, displayEndDate, isSaveEnabled
            )
        )
        Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OxScrollableColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Send automatic replies", style = RendaVanTheme.typography.dropdownItem, modifier = Modifier.weight(1f))
                    // On maps to the GLOBAL state value and off to DISABLED.
                    Switch(
                        checked = vacation.isVacationEnable(),
                        onCheckedChange = {
                            component.updateState(vacation.copy(oofState = if (it) OofState.GLOBAL.value else OofState.DISABLED.value))
                        },
                    )
                }
                // A valid start entry becomes epoch milliseconds in the system time zone.
                DateTimeRow("Start", startDateState, startTimeState) { dateTime ->
                    component.updateState(vacation.copy(startTime = dateTime.toMillis()))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The local flag is set first so the checkbox responds at once; the component
                    // then fills in or clears endTime.
                    Checkbox(
                        checked = enableEndDate.value,
                        onCheckedChange = {
                            enableEndDate.value = it
                            component.onEndDateEnableChanged(it)
                        },
                    )
                    Text("End", style = RendaVanTheme.typography.dropdownItem)
                }
                // Only composed while the box is checked; hiding the row drops its typed text, and
                // the text is rebuilt from the state objects when the row returns.
                if (enableEndDate.value) {
                    DateTimeRow("End", endDateState, endTimeState) { dateTime ->
                        component.updateState(vacation.copy(endTime = dateTime.toMillis()))
                    }
                }
                OutlinedTextField(
                    value = vacation.subject.orEmpty(),
                    onValueChange = { component.updateState(vacation.copy(subject = it)) },
                    label = { Text("Subject") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Typing a message also sets internalEnabled to 1.
                OutlinedTextField(
                    value = vacation.internalReplyMessage.orEmpty(),
                    onValueChange = { component.updateState(vacation.copy(internalReplyMessage = it, internalEnabled = 1)) },
                    label = { Text("Message") },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp),
                )
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                OxTertiaryButton(onClick = { component.onDismissed(opened.value ?: vacation) }, text = "Cancel")
                // The checkbox is passed so that the saved end date matches what is shown.
                OxPrimaryButton(onClick = { component.onSave(enableEndDate.value) }, text = "Save", enabled = isSaveEnabled.value)
            }
        }
        // The error and progress dialogs are driven by the component and drawn over the form.
        OxErrorDialogView(component)
        UserProgressDialogView(component)
    }
}

/** A date (yyyy-mm-dd) and a time (hh:mm) typed in; each valid entry is applied to its state and reported. */
@Composable
private fun DateTimeRow(label: String, dateState: OxCalendarState, timeState: OxTimeState, onChange: (LocalDateTime) -> Unit) {
    // Keyed on the state's date, so a date set from outside replaces the text with its yyyy-mm-dd
    // form; invalid typed text stays visible but is not applied.
    val dateText = remember(dateState.defaultDate) { mutableStateOf(dateState.defaultDate.toString()) }
    // Two-digit fields: hour 9 and minute 5 give "09:05".
    val timeText = remember(timeState.time) { mutableStateOf("%02d:%02d".format(timeState.time.hour, timeState.time.minute)) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, style = RendaVanTheme.typography.dropdownItem, modifier = Modifier.width(48.dp))
        // Partial entries, such as a year alone, fail ISO parsing and are ignored until the text
        // is complete.
        EntryField(dateText, Modifier.weight(1f)) { text ->
            runCatching { LocalDate.parse(text) }.getOrNull()?.let { date ->
                dateState.applyDate(date)
                // Combined with the time the time state currently holds.
                onChange(LocalDateTime.of(date, timeState.time))
            }
        }
        EntryField(timeText, Modifier.weight(1f)) { text ->
            runCatching { LocalTime.parse(text) }.getOrNull()?.let { time ->
                timeState.applyTime(time)
                // Uses the date state's value, so a date typed but not yet valid does not count.
                onChange(LocalDateTime.of(dateState.defaultDate, time))
            }
        }
    }
}

/**
 * The text is stored before the callback runs, so text that does not parse still shows in the
 * field.
 */
@Composable
private fun EntryField(text: MutableState<String>, modifier: Modifier, onText: (String) -> Unit) {
    OutlinedTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            onText(it)
        },
        singleLine = true,
        modifier = modifier,
    )
}

/**
 * Reads the local date and time in the system default zone, so the same entry gives different
 * milliseconds on machines in different zones.
 */
private fun LocalDateTime.toMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
