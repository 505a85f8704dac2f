/*
 * Renders an account color picker: an outlined button showing the current color swatch, its name
 * and a chevron, anchored to a dropdown that lists every ColorMaps entry. The class is a
 * composable function over ExposedDropdownMenuBoxScope, so it runs as the content of an exposed
 * dropdown box. The shared colorMenuExpand state controls both whether the menu is shown and how
 * the chevron is rotated. Picking an item passes its key to component.setAccountColor and closes
 * the menu.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.platform.ColorMaps
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.contacts.details.extension.toColorInt
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Implements the composable function type that takes ExposedDropdownMenuBoxScope, so an instance
 * can be passed wherever that content lambda is expected.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class AccountInformationViewInformationViewClosure2x2x2(
    private val accountColor: Int?,
    private val colorMenuExpand: MutableState<Boolean>,
    private val component: AccountInfoComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // menuAnchor and exposedDropdownSize are extension functions of this scope, so they can
        // only be called inside with(scope).
        with(scope) {
            // onClick is empty, so opening the menu depends on menuAnchor, which lets the
            // enclosing exposed dropdown box react to clicks on this button. A null accountColor
            // paints the swatch with Color(-1), where all ARGB bits are set, giving opaque white.
            // It also leaves the label empty.
            OxOutlinedButton(
                onClick = { },
                modifier = Modifier
                    .wrapContentWidth() // Adjust width to wrap its content
                    .height(40.dp) // Set a fixed height for the Button
                    .menuAnchor(), // Apply menuAnchor to the Button
                content = {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(
                                color = Color(accountColor ?: -1),
                                shape = CircleShape
                            )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        modifier = Modifier,
                        text = accountColor?.let {
                            // Finds the ColorMaps entry whose key converts to the same Int as
                            // accountColor, then shows the name from the third part of its value.
                            // The inner it is the map key, not accountColor. If no key matches,
                            // first() throws NoSuchElementException.
                            ColorMaps.filterKeys { it.toColorInt() == accountColor }.values.first().third.toName()
                        } ?: "",
                        style = RendaVanTheme.typography.dropdownItem,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        modifier = Modifier
                            .rotate(if (colorMenuExpand.value) 180f else 0f)
                            .size(24.dp),
                        painter = painterResource(Res.drawable.chevron_down),
                        contentDescription = null,
                        tint = Color(0xFF90969F),
                    )
                }
            )
            // exposedDropdownSize(false) stops the menu from being forced to the anchor button's
            // width. A dismiss request sets colorMenuExpand back to false.
            OxDropdownMenu(
                modifier = Modifier
                    .exposedDropdownSize(false),
                expanded = colorMenuExpand.value,
                onDismissRequest = { colorMenuExpand.value = false }) {
                // Adds one item per ColorMaps entry, in map iteration order. Selecting an item
                // passes the raw key, not its Int color, to setAccountColor and then closes the
                // menu.
                ColorMaps.forEach { entry ->
                    OxDropdownMenuItem(
                        text = entry.value.third.toName(),
                        onClick = {
                            component.setAccountColor(entry.key)
                            colorMenuExpand.value = false
                        },
                        leadingIcon = {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(
                                        color = Color(entry.key.toColorInt()),
                                        shape = CircleShape
                                    )
                            )
                        }
                    )
                }
            }
        }
    }
}
