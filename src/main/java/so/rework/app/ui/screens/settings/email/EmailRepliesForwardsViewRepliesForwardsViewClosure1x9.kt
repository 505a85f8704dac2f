/*
 * Draws the forward-option picker as an outlined button with a dropdown menu. The button shows the
 * current forward option's display name and a chevron, and the dropdown lists the selectable
 * options. A single MutableState flag, showForwardOption, sets both the menu's open state and the
 * chevron's direction. Picking an item first reports it to the component, then clears the flag.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.ninefolders.hd3.domain.model.ComposeBodyOption

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

internal class EmailRepliesForwardsViewRepliesForwardsViewClosure1x9(
    private val forwardOption: ComposeBodyOption,
    private val showForwardOption: MutableState<Boolean>,
    private val component: EmailRepliesForwardsComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // with(scope) is needed because menuAnchor and exposedDropdownSize are members of
        // ExposedDropdownMenuBoxScope.
        with(scope) {
            // onClick is empty; menuAnchor marks the button as the anchor the box aligns the menu
            // with.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor()
            ) {
                // weight(1f) gives the label the width left after the spacer and icon, so a long
                // name ends in an ellipsis on one line instead of pushing the chevron out.
                Text(
                    modifier = Modifier.weight(1f),
                    text = forwardOption.toDisplayName(),
                    style = RendaVanTheme.typography.dropdownItem,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.width(8.dp))
                // The chevron follows the flag: when the menu is open (true) it is rotated 180
                // degrees, and when closed (false) it stays at 0.
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(if (showForwardOption.value) 180f else 0f)
                        .size(24.dp),
                    tint = Color(0xFF90969F)
                )
            }

            // exposedDropdownSize makes the menu as wide as the anchor button. Each listed option
            // calls updateForwardOption before closing the menu.
            OxDropdownMenu(
                expanded = showForwardOption.value,
                onDismissRequest = remember { { showForwardOption.value = false } },
                modifier = Modifier.exposedDropdownSize()
            ) {
                // Forwards always carry the original message, so that option is left out.
                ComposeBodyOption.entries
                    .filter { it != ComposeBodyOption.DoNotIncludeOriginalMessage }
                    .forEach { option ->
                        OxDropdownMenuItem(
                            text = option.toDisplayName(),
                            onClick = {
                                component.updateForwardOption(option)
                                showForwardOption.value = false
                            }
                        )
                    }
            }
        }
    }
}
