/*
 * Draws the editor row for the event's calendar and colour. The calendar button shows the current
 * calendar's colour dot and name, with a chevron that flips while its menu is open. The menu
 * content receives the component, a coroutine scope and the open flag, and its item closure calls
 * setCalendarFolder with byUser = true. The colour button and menu appear only when
 * isCalDavEventColor or isGoogleEventColor is true, and both read the same eventDisplayColor
 * state. Each menu has its own local open flag.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.calendar.editor.EventEditComponent
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The event's calendar (a menu of the calendars it can be saved in) and, where the account keeps event colours
 * (CalDAV, Google), its colour (a menu of those colours, the calendar's own first).
 */
@Composable
fun CalendarFolderAndEventColorSection(component: EventEditComponent, modifier: Modifier = Modifier) {
    // Passed to the calendar menu so a pick can run the suspending setCalendarFolder closure.
    val scope = rememberCoroutineScope()
    val currentCalendar by component.currentCalendar.collectAsState()
    val editableCalendar by component.editableCalendar.collectAsState()
    val editableColor by component.editableColor.collectAsState()
    // Kept as a State and passed to both colour closures, which read its value when they draw.
    val eventColor = component.eventDisplayColor.collectAsState()
    val calendarMenuExpand = remember { mutableStateOf(false) }
    val colorMenuExpand = remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The Box anchors the dropdown to the button under it.
        Box {
            // When editableCalendar is false the button is disabled, so the menu cannot be opened
            // from it.
            OutlinedButton(
                onClick = { calendarMenuExpand.value = !calendarMenuExpand.value },
                enabled = editableCalendar,
                modifier = Modifier.width(296.dp),
            ) {
                // The calendar's color Int is read as ARGB to fill a 16 dp circle.
                Box(modifier = Modifier.size(16.dp).background(Color(currentCalendar.color), CircleShape))
                Spacer(modifier = Modifier.width(8.dp))
                // The name takes the width left after the dot and chevron, on one line, and is cut
                // with an ellipsis. A null name shows as empty.
                Text(
                    text = currentCalendar.name.orEmpty(),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = RendaVanTheme.typography.labelMedium.copy(color = RendaVanTheme.colorScheme.font666666),
                )
                // The chevron turns 180 degrees while the calendar menu is open.
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier.rotate(if (calendarMenuExpand.value) 180f else 0f).size(24.dp),
                    tint = Color(0xFF90969F),
                )
            }
            OxDropdownMenu(
                expanded = calendarMenuExpand.value,
                onDismissRequest = { calendarMenuExpand.value = false },
                content = CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4(
                    component,
                    scope,
                    calendarMenuExpand,
                ),
            )
        }
        // With neither colour kind, no colour button is drawn at all.
        if (component.isCalDavEventColor || component.isGoogleEventColor) {
            Box {
                // The button is disabled when editableColor is false. Its content closure also
                // gets the open flag.
                OutlinedButton(
                    onClick = { colorMenuExpand.value = !colorMenuExpand.value },
                    enabled = editableColor,
                    content = CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x5x2(
                        eventColor,
                        colorMenuExpand,
                    ),
                )
                OxDropdownMenu(
                    expanded = colorMenuExpand.value,
                    onDismissRequest = { colorMenuExpand.value = false },
                    content = CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x5x4(
                        component,
                        eventColor,
                        colorMenuExpand,
                    ),
                )
            }
        }
    }
}
