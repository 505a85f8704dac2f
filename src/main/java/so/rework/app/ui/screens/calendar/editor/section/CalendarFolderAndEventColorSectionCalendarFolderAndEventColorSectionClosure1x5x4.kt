/*
 * Builds the list of selectable event colors for the account type and shows them in a color picker
 * dialog. The CalDAV check is tested before the Google one, so CalDAV wins if both are true. When
 * neither holds, the list is empty and nothing is rendered. Picking a color updates the component
 * first and then closes the menu through the shared colorMenuExpand flag.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.platform.colorMaps
import com.ninefolders.hd3.domain.platform.googleEventColorMaps

import so.rework.app.extension.toName
import so.rework.app.ui.screens.calendar.editor.EventEditComponent
import so.rework.app.ui.screens.calendar.picker.color.ColorInfo
import so.rework.app.ui.screens.calendar.picker.color.ColorPickerDialog
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

// Popup content offering the event colors supported by the account type.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x5x4(
    private val component: EventEditComponent,
    private val eventColor: State<Int?>,
    private val colorMenuExpand: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        val colors = when {
            // Each map key becomes a color int, and the third component of the entry's value gives
            // the display name.
            component.isCalDavEventColor -> colorMaps.map {
                ColorInfo(
                    color = it.key.toColorInt(),
                    name = it.value.third.toName()
                )
            }

            // Uses the same mapping on the Google color map, but the name comes from the second
            // component of each value.
            component.isGoogleEventColor -> googleEventColorMaps.map {
                ColorInfo(
                    color = it.key.toColorInt(),
                    name = it.value.second.toName()
                )
            }

            else -> emptyList()
        }

        if (colors.isNotEmpty()) {
            // The current event color may be null, and the calendar's color is passed as the
            // default.
            ColorPickerDialog(
                currentColor = eventColor.value,
                colors = colors,
                defaultColor = component.calendarColor,
                onPickerColor = { newColor ->
                    component.selectEventColor(newColor)
                    colorMenuExpand.value = false
                }
            )
        }
    }
}
