/*
 * Builds the content of an exposed dropdown for picking the default calendar folder: an outlined
 * anchor button followed by the folder menu. The same folder-type, folder-list and folder-id
 * States go to both the button content and the menu content, so both read one source of truth, and
 * only the menu content also gets the component. The open flag is a MutableState owned by the
 * caller. This class reads it to show the menu and writes false to it on dismiss.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.status.ui.CreateFolderType

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

/**
 * Dropdown content for ExposedDropdownMenuBox: anchor button and folder menu.
 */
internal class CalendarAdvancedViewDefaultCalendarViewClosure1x2(
    private val defaultCalendarFolderTypeState: State<CreateFolderType>,
    private val calendarFoldersState: State<List<CalendarFolderWithLabel>>,
    private val defaultCalendarFolderIdState: State<Long>,
    private val showCalendarFoldersState: MutableState<Boolean>,
    private val component: CalendarAdvancedComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // The click handler is empty. menuAnchor registers the button as the box's anchor, and
            // the button spans the full width so the menu can match it.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                content = CalendarAdvancedViewDefaultCalendarViewClosure1x2x2(
                    defaultCalendarFolderTypeState,
                    calendarFoldersState,
                    defaultCalendarFolderIdState,
                    showCalendarFoldersState
                )
            )

            // Visibility follows showCalendarFoldersState on each recomposition, and a dismiss
            // writes false to close the menu. exposedDropdownSize sizes the menu from the anchor.
            OxDropdownMenu(
                expanded = showCalendarFoldersState.value,
                onDismissRequest = { showCalendarFoldersState.value = false },
                modifier = Modifier.exposedDropdownSize(),
                content = CalendarAdvancedViewDefaultCalendarViewClosure1x2x4(
                    defaultCalendarFolderTypeState,
                    component,
                    showCalendarFoldersState,
                    calendarFoldersState,
                    defaultCalendarFolderIdState
                )
            )
        }
    }
}
