/*
 * Composable content for an exposed dropdown box that lets the user pick the incoming server's
 * security type. An outlined button shows the current type from info along with a chevron. A menu
 * below it lists the allowed types. One shared MutableState<Boolean> holds whether the menu is
 * open: it drives the menu's expanded flag and turns the chevron 180 degrees while open. Picking
 * an entry hands updated settings to the component and closes the menu through that same state.
 */
package so.rework.app.ui.screens.settings.accounts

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.theme.RendaVanTheme

@ExperimentalMaterial3Api
internal class AccountServerViewIncomingServerViewClosure1x4x3(
    private val info: AccountServerComponent.IncomingSettingState,
    private val securityTypeOpenDelegate: MutableState<Boolean>,
    private val component: AccountServerComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(dropdownScope: ExposedDropdownMenuBoxScope) {
        // The label fills the width left after the 8dp spacer and 24dp icon, and long type names
        // end in an ellipsis on one line.
        OxOutlinedButton(
            onClick = {},
            modifier = with(dropdownScope) {
                // menuAnchor is only available inside ExposedDropdownMenuBoxScope, so the modifier
                // is built within the dropdown scope. This ties the menu's position to this
                // button.
                Modifier
                    .fillMaxWidth()
                    .menuAnchor()
            },
            enabled = false,
            content = {
                Text(
                    modifier = Modifier.weight(1f),
                    text = info.securityType.value,
                    style = RendaVanTheme.typography.dropdownItem,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(if (securityTypeOpenDelegate.value) 180f else 0f)
                        .size(24.dp),
                    tint = Color(0xFF90969F),
                )
            }
        )

        // Dismissing the menu only clears the open flag and leaves the selected type as it was.
        OxDropdownMenu(
            expanded = securityTypeOpenDelegate.value,
            onDismissRequest = { securityTypeOpenDelegate.value = false },
            modifier = Modifier,
            content = {
                // Only SSL and StartTLS are offered for the incoming server.
                SecurityType.entries.forEach { type ->
                    if (type == SecurityType.SSL || type == SecurityType.StartTLS) {
                        // Each pick sends a copy of info with only securityType replaced, so the
                        // other incoming fields keep their values. Picking the type already
                        // selected still calls updateIncomingInfo.
                        OxDropdownMenuItem(
                            text = type.value,
                            onClick = {
                                component.updateIncomingInfo(info.copy(securityType = type))
                                securityTypeOpenDelegate.value = false
                            }
                        )
                    }
                }
            }
        )
    }
}
