/*
 * Builds the anchor button and dropdown for picking a time format inside an exposed dropdown menu
 * box. The button shows the current option's display name, and a chevron whose rotation follows
 * the shared showTimeFormat flag. The menu is open while that flag is true. Picking an item hands
 * the option to component.updateTimeFormat and then clears the flag; dismissing also clears it, so
 * the flag stays the single open or closed state for both button and menu.
 */
package so.rework.app.ui.screens.settings.general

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.ninefolders.hd3.domain.model.TimeFormatOption

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * Both state holders are read during invoke, so a change to either one recomposes this content.
 */
internal class GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x6(
    private val timeFormatOption: State<TimeFormatOption>,
    private val showTimeFormat: MutableState<Boolean>,
    private val component: GeneralLanguageRegionComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ExposedDropdownMenuBoxScope) {
        OxOutlinedButton(
            onClick = {
            },
            modifier = with(columnScope) {
                // menuAnchor is only reachable in the box scope, hence the with block; it makes
                // this button the element the menu positions against.
                Modifier
                    .fillMaxWidth()
                    .menuAnchor()
            },
            content = {
                Text(
                    text = timeFormatOption.value.toDisplayName(),
                    modifier = Modifier
                        .weight(1.0f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RendaVanTheme.typography.dropdownItem,
                )
                Spacer(Modifier.width(8.dp))
                // The chevron points up while the menu is open
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(if (showTimeFormat.value) 180.0f else 0.0f)
                        .size(24.dp),
                    tint = Color(color = 4287665823L),
                )
            }
        )
        // exposedDropdownSize matches the menu width to the anchor, and like menuAnchor it needs
        // the box scope.
        val modifier = with(columnScope) {
            Modifier
                .exposedDropdownSize()
        }
        // Reading the flag here subscribes this composition to it, so the menu opens and closes as
        // it changes.
        val expanded = showTimeFormat.value
        // remember keeps one lambda instance across recompositions instead of creating a new one
        // each time.
        val onDismiss: () -> Unit = remember {
            {
                showTimeFormat.value = false
            }
        }

        OxDropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = modifier,
            content = {
                TimeFormatOption.entries.forEach { mode ->
                    // The system option is not offered as a choice here
                    if (mode != TimeFormatOption.System) {
                        // With n entries the menu shows n minus one items, since System is
                        // skipped. The chosen mode reaches the component before the menu closes.
                        OxDropdownMenuItem(
                            text = mode.toDisplayName(),
                            onClick = {
                                component.updateTimeFormat(mode)
                                showTimeFormat.value = false
                            }
                        )
                    }
                }
            }
        )
    }
}
