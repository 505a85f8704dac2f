/*
 * Emits one dropdown item per entry of reminderValues, in list order, and shows nothing for an
 * empty list. Each label comes from getCustomReminderLabel using the minutes, the all-day flag and
 * the event start. The menu's open state is shared through reminderMenuExpand, which every item's
 * click handler writes.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import java.time.LocalDateTime

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

// Dropdown entries for each reminder option; picking one closes the menu and reports the value.
internal class EventReminderSectionReminderItemViewClosure1x2x4(
    private val reminderValues: List<Int>,
    private val allDay: Boolean,
    private val startTime: LocalDateTime,
    private val onSelectReminder: (Int) -> Unit,
    private val reminderMenuExpand: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        reminderValues.forEach { reminderMinutes ->
            val reminderLabel =
                getCustomReminderLabel(
                    reminderMinutes,
                    allDay,
                    startTime,
                )
            // Keyed on both the callback and the minutes, so a new handler is built only when
            // either changes. The handler clears the expanded flag before calling
            // onSelectReminder.
            val toggleReminderMenu = remember(onSelectReminder, reminderMinutes) {
                {
                    reminderMenuExpand.value = false
                    onSelectReminder(reminderMinutes)
                }
            }
            OxDropdownMenuItem(
                text = reminderLabel,
                onClick = toggleReminderMenu,
            )
        }
    }
}
