/*
 * Renders one dropdown item for each entry in component.calendars, with a 16 dp circle filled with
 * that calendar's color as the leading icon. Clicking an item first closes the menu by setting the
 * shared calendarMenuExpand flag to false. It then launches a coroutine in the given scope, whose
 * body is built from the component and the chosen calendar.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.calendar.editor.EventEditComponent

// Dropdown content listing the calendars the event can be moved to.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4(
    private val component: EventEditComponent,
    private val scope: CoroutineScope,
    private val calendarMenuExpand: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    /**
     * Compose calls this as the column content of a dropdown. The column scope parameter is not
     * used, and items appear in the iteration order of component.calendars.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // An empty calendars list gives an empty menu. The flag is cleared before the launch, so
        // the menu closes at once, because launch returns without waiting for its block to run.
        // Every item has a fixed size of 296 by 48 dp, with 8 dp between the icon and the text.
        component.calendars.forEach { calendar ->

            OxDropdownMenuItem(
                text = CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4x1x1(calendar),
                onClick = {
                    calendarMenuExpand.value = false

                    scope.launch(
                        block = CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4x1x2x1(
                            component,
                            calendar
                        )
                    )
                },
                leadingIcon = {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(Color(calendar.color), CircleShape)
                    )
                },
                iconSpacing = 8.dp,
                width = 296.dp,
                height = 48.dp,
            )
        }
    }
}
