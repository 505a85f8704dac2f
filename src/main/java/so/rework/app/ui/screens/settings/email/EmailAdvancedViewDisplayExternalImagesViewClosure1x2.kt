/*
 * Draws the content of an exposed dropdown box for the "unknown" external-resources setting: an
 * outlined anchor button showing the current choice, and a menu offering both choices. It gets
 * three inputs: the current Boolean, a MutableState holding whether the menu is open, and the
 * component that receives changes. Button and menu both read the same state, so the chevron and
 * the menu's visibility change together. Picking an item calls the component and then closes the
 * menu. The label follows the constructor Boolean, not the item just picked, so it changes only
 * when a new instance is built with the updated value.
 */
package so.rework.app.ui.screens.settings.email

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
import app.rendavan.desktop.desktop.generated.resources.always_display
import app.rendavan.desktop.desktop.generated.resources.ask_before_displaying
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/** Anchor button and menu of the dropdown for the "unknown" external-resources setting. */
@OptIn(ExperimentalMaterial3Api::class)
internal class EmailAdvancedViewDisplayExternalImagesViewClosure1x2(
    private val isUnknownAlwaysShowExternalResources: Boolean,
    private val showUnknownResources: MutableState<Boolean>,
    private val component: EmailAdvancedComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    /**
     * Called as the content lambda of an ExposedDropdownMenuBox, which passes in its scope.
     */
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // menuAnchor and exposedDropdownSize are members of the box scope, so they can only be
        // called inside this block.
        with(scope) {
            // The click handler is empty. menuAnchor makes this button the anchor that the box
            // places the menu under.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor()
            ) {
                // true shows "always display" and false shows "ask before displaying". weight(1f)
                // gives the text whatever width is left after the spacer and the 24 dp icon, and
                // long text is cut to one line with an ellipsis.
                Text(
                    text = stringResource(
                        if (isUnknownAlwaysShowExternalResources)
                            Res.string.always_display
                        else
                            Res.string.ask_before_displaying
                    ),
                    style = RendaVanTheme.typography.dropdownItem,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f)
                )
                // Keeps the label from running into the chevron.
                Spacer(modifier = Modifier.width(8.dp))
                // Reading showUnknownResources.value here makes the icon recompose when the menu
                // opens or closes. It turns 180 degrees while the menu is open and sits at 0 while
                // it is closed.
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(
                            if (showUnknownResources.value) 180f
                            else 0f
                        )
                        .size(24.dp),
                    tint = Color(0xFF90969F)
                )
            }

            // Visibility comes from the same state as the chevron's rotation. A dismiss sets it to
            // false, and exposedDropdownSize makes the menu as wide as the anchor.
            OxDropdownMenu(
                expanded = showUnknownResources.value,
                onDismissRequest = {
                    showUnknownResources.value = false
                },
                modifier = Modifier.exposedDropdownSize()
            ) {
                // false stands for "ask before displaying". The setting is saved first, and then
                // the menu is closed.
                OxDropdownMenuItem(
                    text = stringResource(Res.string.ask_before_displaying),
                    onClick = {
                        component.updateUnknownAlwaysShowExternalResources(false)
                        showUnknownResources.value = false
                    }
                )
                // true stands for "always display". It follows the same order: save, then close.
                OxDropdownMenuItem(
                    text = stringResource(Res.string.always_display),
                    onClick = {
                        component.updateUnknownAlwaysShowExternalResources(true)
                        showUnknownResources.value = false
                    }
                )
            }
        }
    }
}
