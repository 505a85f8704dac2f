/*
 * Fills a dropdown menu's column slot with one item per string in itemsState, turning clicks into
 * recurrence-scope or meeting-response state changes. Clicks only write to the three shared
 * MutableState holders, and setting expandedState to false closes the menu.
 */
package so.rework.app.ui.screens.calendar.details.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownMenuSeparatorItem
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

internal class MeetingResponseSectionMeetingResponseButtonClosure5x4(
    val itemsState: androidx.compose.runtime.MutableState<List<String>>,
    val recurrenceModifyActions: List<RecurrenceModifyAction>,
    val meetingResponseActions: List<MeetingResponseAction>,
    val recurrenceActionState: androidx.compose.runtime.MutableState<RecurrenceModifyAction?>,
    val expandedState: androidx.compose.runtime.MutableState<Boolean>,
    val responseActionState: androidx.compose.runtime.MutableState<MeetingResponseAction?>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The item's index is reused to pick from recurrenceModifyActions or
        // meetingResponseActions, so those lists must line up with the displayed strings; a list
        // shorter than the clicked index throws IndexOutOfBoundsException.
        itemsState.value.forEachIndexed { index, item ->
            if (item == MeetingResponseAction.NewTimePropose.toStringValue()) {
                // A separator goes above the propose-new-time entry, matched by its string form,
                // wherever it sits in the list.
                OxDropdownMenuSeparatorItem()
            }
            OxDropdownMenuItem(
                text = item,
                onClick = {
                    // For recurring events the first pick chooses the recurrence scope, the next one the response
                    if (recurrenceModifyActions.isNotEmpty()) {
                        if (recurrenceActionState.value == null) {
                            // The menu stays open here because expandedState is untouched, so the
                            // next click takes the else branch.
                            recurrenceActionState.value = recurrenceModifyActions[index]
                        } else {
                            expandedState.value = false
                            responseActionState.value = meetingResponseActions[index]
                        }
                    } else {
                        // Without recurrence choices, one click closes the menu and records the
                        // response directly.
                        expandedState.value = false
                        responseActionState.value = meetingResponseActions[index]
                    }
                }
            )
        }
    }
}
