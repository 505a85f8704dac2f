/*
 * Renders the first-day-of-week picker inside an exposed dropdown box. It shows an outlined anchor
 * button with the current day and a chevron, and a menu with one item per FirstDayOfWeek entry.
 * Both parts read showFirstDayOfWeek: it opens the menu and flips the chevron, and the menu clears
 * it on dismiss or selection. A pick goes to component.updateFirstDayOfWeek, while the label only
 * follows the firstDayOfWeek state.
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
import com.ninefolders.hd3.domain.model.calendar.FirstDayOfWeek
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

// Content of the first-day-of-week dropdown: the anchor button and the menu listing every day.
internal class CalendarGeneralViewGeneralViewClosure1x2(
    private val firstDayOfWeek: State<FirstDayOfWeek>,
    private val showFirstDayOfWeek: MutableState<Boolean>,
    private val component: CalendarGeneralComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(exposedDropdownMenuBox: ExposedDropdownMenuBoxScope) {
        // Enters the box scope so menuAnchor and exposedDropdownSize are available; using both in
        // the same scope ties the menu's position and width to the button.
        with(exposedDropdownMenuBox) {
            OxOutlinedButton(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
            ) {
                // Weight 1 gives the label all the width left after the spacer and chevron. One
                // ellipsized line keeps a long day name from pushing the icon out of the button.
                Text(
                    text = firstDayOfWeek.value.toDisplayName(),
                    modifier = Modifier.weight(1f),
                    style = RendaVanTheme.typography.dropdownItem,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.width(8.dp))

                // Turns 180 degrees while showFirstDayOfWeek is true, so the chevron points up
                // when the menu is open and down when it is closed.
                Icon(
                    modifier = Modifier
                        .rotate(if (showFirstDayOfWeek.value) 180.0f else 0.0f)
                        .size(24.dp),
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    tint = Color(0xFF90969F)
                )
            }

            // Items come from FirstDayOfWeek.entries in declaration order. Each click passes its
            // value to the component first, then sets showFirstDayOfWeek to false, so the menu
            // closes after the update call.
            OxDropdownMenu(
                expanded = showFirstDayOfWeek.value,
                onDismissRequest = { showFirstDayOfWeek.value = false },
                modifier = Modifier.exposedDropdownSize(),
                content = {
                    FirstDayOfWeek.entries.forEach { value ->
                        OxDropdownMenuItem(
                            text = value.toDisplayName(),
                            onClick = {
                                component.updateFirstDayOfWeek(value)
                                showFirstDayOfWeek.value = false
                            },
                        )
                    }
                }
            )
        }
    }
}
