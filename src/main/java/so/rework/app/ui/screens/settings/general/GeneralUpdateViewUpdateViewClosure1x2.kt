/*
 * Builds the content of an exposed dropdown menu box for choosing whether update checks are
 * enabled. An outlined button serves as the anchor, showing the current CheckUpdateEnable value's
 * display name and a chevron. A menu below it lists every CheckUpdateEnable entry.
 * showUpdateEnabled is shared mutable state: it drives both the menu's expanded flag and the
 * chevron's rotation. It is reset to false on dismiss and after a pick. Picking an entry hands it
 * to the component before the menu closes.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The opt-in is needed because ExposedDropdownMenuBoxScope and its modifiers are marked
 * experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class GeneralUpdateViewUpdateViewClosure1x2(
    private val checkUpdateEnable: State<CheckUpdateEnable>,
    private val showUpdateEnabled: MutableState<Boolean>,
    private val component: GeneralUpdateComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // menuAnchor and exposedDropdownSize are members of the scope, so they only resolve inside
        // this with block.
        with(scope) {
            // The button's own onClick is empty, so this code never opens the menu. It only reads
            // showUpdateEnabled, and anything that expands the menu must set that state elsewhere.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor()
            ) {
                // weight(1f) gives the label all the row width the chevron and spacer leave free.
                // With maxLines 1, a long name is cut with an ellipsis instead of pushing the
                // chevron out.
                Text(
                    text = checkUpdateEnable.value.toDisplayName(),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = RendaVanTheme.typography.dropdownItem
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The chevron turns 180 degrees while the menu is open, so it points up when
                // showUpdateEnabled is true and down when false. Reading the same state as the
                // menu keeps the two in step.
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(if (showUpdateEnabled.value) 180f else 0f)
                        .size(24.dp),
                    tint = Color(0xFF90969F)
                )
            }

            // exposedDropdownSize sizes the menu to match the anchor button.
            OxDropdownMenu(
                expanded = showUpdateEnabled.value,
                onDismissRequest = { showUpdateEnabled.value = false },
                modifier = Modifier.exposedDropdownSize()
            ) {
                // Menu items follow the enum's declaration order. The component is told of the
                // choice before the state is set to false, and choosing the current value again
                // still calls setUpdateEnabled.
                CheckUpdateEnable.entries.forEach { option ->
                    OxDropdownMenuItem(
                        text = option.toDisplayName(),
                        onClick = {
                            component.setUpdateEnabled(option)
                            showUpdateEnabled.value = false
                        }
                    )
                }
            }
        }
    }
}
