/*
 * Renders the security-type picker for the outgoing server as the content of an exposed dropdown
 * menu box, and is invoked with that box's scope. An outlined button acts as the menu anchor and
 * shows the current security type, with a chevron that flips while the menu is open. The menu
 * lists only two of the SecurityType entries. Picking one hands a modified copy of the settings
 * state to the component and closes the menu. The open flag is a MutableState supplied by the
 * caller and shared with it, so the caller's box and this content read and write the same value.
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
import androidx.compose.runtime.remember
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

/**
 * The opt-in is required because ExposedDropdownMenuBoxScope and menuAnchor are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class AccountServerViewOutgoingServerViewClosure1x4x3(
    private val info: AccountServerComponent.OutgoingSettingState,
    private val securityTypeOpen: MutableState<Boolean>,
    private val component: AccountServerComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        OxOutlinedButton(
            onClick = {},
            modifier = with(scope) {
                // menuAnchor is only reachable inside the box scope, hence the with(scope) block;
                // it marks this button as the element the menu positions against.
                Modifier.fillMaxWidth()
                    .menuAnchor()
            }
        ) {
            // weight(1f) gives the label all remaining width, so a long value is cut to one
            // ellipsized line and the chevron stays at the end.
            Text(
                text = info.securityType.value,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RendaVanTheme.typography.dropdownItem
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The chevron turns 180 degrees while securityTypeOpen is true, so it points up when
            // the menu is shown.
            Icon(
                modifier = Modifier
                    .rotate(if (securityTypeOpen.value) 180f else 0f)
                    .size(24.dp),
                painter = painterResource(Res.drawable.chevron_down),
                tint = Color(0xFF90969F),
                contentDescription = null,
            )
        }
        // The dismiss lambda is remembered so the same instance is reused across recompositions;
        // it only clears the shared open flag.
        OxDropdownMenu(
            modifier = Modifier,
            expanded = securityTypeOpen.value,
            onDismissRequest = remember { { securityTypeOpen.value = false } },
        ) {
            SecurityType.entries.forEach { type ->
                // Only SSL and StartTLS are offered for the outgoing server
                if (type == SecurityType.SSL || type == SecurityType.StartTLS) {
                    // The selection goes to updateOutgoingInfo as a copy of info with only
                    // securityType changed, and the menu is closed afterwards.
                    OxDropdownMenuItem(
                        text = type.value,
                        onClick = {
                            component.updateOutgoingInfo(
                                info.copy(
                                    securityType = type
                                )
                            )
                            securityTypeOpen.value = false
                        },
                    )
                }
            }
        }
    }
}
