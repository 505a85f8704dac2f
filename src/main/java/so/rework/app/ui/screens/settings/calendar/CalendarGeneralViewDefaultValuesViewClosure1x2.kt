/*
 * Shows the default event-duration picker inside an exposed dropdown box. An outlined anchor
 * button shows the current duration in minutes and a chevron, and a menu lists every EventDuration
 * entry. The class is itself the composable content block and closes over its constructor
 * arguments. The choice is written back through component.updateEventDuration, and
 * showEventDuration is the open flag that the menu reads and that dismissal and item clicks reset.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import app.rendavan.desktop.desktop.generated.resources.value_minutes

import com.ninefolders.hd3.domain.model.calendar.EventDuration

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Delegating the function type to a lambda lets an instance be passed as the box's content, with
 * the scope as receiver so that menuAnchor and exposedDropdownSize resolve.
 */
@Suppress("ktlint:standard:function-naming")
internal class CalendarGeneralViewDefaultValuesViewClosure1x2(
    private val eventDuration: State<EventDuration>,
    private val showEventDuration: MutableState<Boolean>,
    private val component: CalendarGeneralComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit by (
    { scope: ExposedDropdownMenuBoxScope -> with(scope) {
        // The click handler is empty, so opening the menu is left to the enclosing box through
        // menuAnchor.
        OxOutlinedButton(
            {},
            Modifier.fillMaxWidth().menuAnchor(),
        ) {
            // Formats the selected entry's numeric value into value_minutes, and weight(1f) keeps
            // the chevron at the end by cutting long text to one ellipsized line.
            Text(
                text = stringResource(Res.string.value_minutes, eventDuration.value.value),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RendaVanTheme.typography.dropdownItem,
            )
            Spacer(Modifier.width(8.dp))
            // Chevron points up while the menu is open
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier.rotate(if (showEventDuration.value) 180f else 0f).size(24.dp),
                tint = Color(0xFF90969F),
            )
        }
        // The dismiss callback clears the same flag the menu reads, and exposedDropdownSize
        // matches the menu to the anchor's width.
        OxDropdownMenu(
            showEventDuration.value,
            { showEventDuration.value = false },
            Modifier.exposedDropdownSize(),
        ) {
            // Adds one item per entry in declaration order, and a click reports the value to the
            // component and then closes the menu.
            EventDuration.entries.forEach { value ->
                OxDropdownMenuItem(
                    stringResource(Res.string.value_minutes, value.value),
                    onClick = {
                        component.updateEventDuration(value)
                        showEventDuration.value = false
                    },
                )
            }
        }
    } }
)
