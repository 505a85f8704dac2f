/*
 * Renders the three invitation answers as outlined buttons and turns a choice in each button's
 * menu into a MeetingResponseValue. For a repeating event the menu has two steps: first the
 * affected occurrences, then the sending choice. Other events go straight to the second step. A
 * LaunchedEffect watches the remembered choices, hands the finished value to the component, and
 * clears both choices for the next use.
 */
package so.rework.app.ui.screens.calendar.details.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.calendar.details.EventDetailsComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction
import so.rework.app.ui.screens.calendar.details.MeetingResponseType
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

/** An invitation's answers (accept, tentative, decline), shown while a response is asked for. */
@Composable
fun MeetingResponseSection(component: EventDetailsComponent, modifier: Modifier = Modifier) {
    val responseVisible by component.responseVisible.collectAsState()
    val responseStatus by component.responseStatus.collectAsState()
    val recurrenceActions by component.recurrenceActions.collectAsState()
    val meetingResponseActions by component.meetingResponseActions.collectAsState()
    // The flows are collected before this check, so a change of visibility alone recomposes the
    // section and shows or hides the row.
    if (!responseVisible) return

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(
            MeetingResponseType.Accept to Color(0xFF1E9E5A),
            MeetingResponseType.Tentative to Color(0xFF7A7F87),
            MeetingResponseType.Decline to Color(0xFFFD4C45),
        ).forEach { (responseType, tint) ->
            MeetingResponseButton(
                component = component,
                responseType = responseType,
                tintColor = if (responseStatus == responseType.raw) tint.value else Color(0xFF4A4F57).value,
                recurrenceModifyActions = if (component.isRepeating) recurrenceActions else emptyList(),
                meetingResponseActions = meetingResponseActions,
            )
        }
    }
}

/**
 * One answer: its menu first asks which events of a series it is for (a repeating event), then how to send it
 * (now, after editing, not at all, or proposing a new time).
 */
@Composable
fun MeetingResponseButton(
    component: EventDetailsComponent,
    responseType: MeetingResponseType,
    tintColor: ULong,
    recurrenceModifyActions: List<RecurrenceModifyAction>,
    meetingResponseActions: List<MeetingResponseAction>,
) {
    val expandedState = remember { mutableStateOf(false) }
    val recurrenceActionState = remember { mutableStateOf<RecurrenceModifyAction?>(null) }
    val responseActionState = remember { mutableStateOf<MeetingResponseAction?>(null) }
    val itemsState = remember { mutableStateOf(emptyList<String>()) }
    val recurrenceLabels = recurrenceModifyActions.map { it.toStringValue() }
    val responseLabels = meetingResponseActions.map { it.toStringValue() }
    // This is recomputed on each composition. While occurrences are offered and none has been
    // picked, the menu lists them. Once one is picked, or when none are offered, the menu lists
    // the sending choices.
    itemsState.value = if (recurrenceModifyActions.isNotEmpty() && recurrenceActionState.value == null) recurrenceLabels else responseLabels

    // Keyed on the sending choice, so the effect runs once per pick. Resetting the choice to null
    // below restarts it, and it then returns at once.
    LaunchedEffect(responseActionState.value) {
        val responseAction = responseActionState.value ?: return@LaunchedEffect
        // The occurrence choice is read here, before it is cleared. It stays null for events that
        // do not repeat.
        val value = MeetingResponseValue(responseType, responseAction, recurrenceActionState.value)
        when (responseAction) {
            // SendNow and DoNotSend both go to meetingResponseSendNow; the value carries which of
            // the two was picked.
            MeetingResponseAction.SendNow, MeetingResponseAction.DoNotSend -> component.meetingResponseSendNow(value)
            MeetingResponseAction.SendComment, MeetingResponseAction.NewTimePropose -> component.showMeetingResponseDialog(value)
        }
        // Both choices are cleared so that the next opening of the menu starts again at the first
        // step.
        responseActionState.value = null
        recurrenceActionState.value = null
    }

    Box {
        // A click clears any half-made occurrence choice before expanding the menu.
        OutlinedButton(
            onClick = {
                recurrenceActionState.value = null
                expandedState.value = true
            },
            content = MeetingResponseSectionMeetingResponseButtonClosure5x2(responseType.toStringValue(), tintColor),
        )
        // Dismissing the menu without a sending choice also drops the occurrence choice.
        OxDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = {
                expandedState.value = false
                recurrenceActionState.value = null
            },
            content = MeetingResponseSectionMeetingResponseButtonClosure5x4(
                itemsState,
                recurrenceModifyActions,
                meetingResponseActions,
                recurrenceActionState,
                expandedState,
                responseActionState,
            ),
        )
    }
}
