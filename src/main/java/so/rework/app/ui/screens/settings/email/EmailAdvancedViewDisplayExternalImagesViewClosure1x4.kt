/*
 * Renders the anchor button and two-item menu for the external-resources display choice inside an
 * exposed dropdown box. The shared showKnownResources state is the menu's expanded flag, and it is
 * also handed to the button content. Each item passes its choice to
 * component.updateKnownAlwaysShowExternalResources and then closes the menu by setting that state
 * to false.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.always_display
import app.rendavan.desktop.desktop.generated.resources.ask_before_displaying

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * Implements the composable function type directly, so an instance can be passed as the dropdown
 * box content. The boolean is the value the button shows. The mutable state is shared with the
 * caller as the open flag.
 */
class EmailAdvancedViewDisplayExternalImagesViewClosure1x4(
    private val isKnownAlwaysShowExternalResources: Boolean,
    private val showKnownResources: MutableState<Boolean>,
    private val component: EmailAdvancedComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // apply makes the box scope the receiver, which is what lets menuAnchor and
        // exposedDropdownSize resolve, since both are extensions on that scope.
        scope.apply {
            // The anchor box handles expansion, so the button itself does nothing on click.
            OxOutlinedButton(
                onClick = {},
                Modifier.fillMaxWidth().menuAnchor(),
                content = EmailAdvancedViewDisplayExternalImagesViewClosure1x4x2(
                    isKnownAlwaysShowExternalResources,
                    showKnownResources
                )
            )
            
            // The menu is visible only while showKnownResources is true, and dismissing it resets
            // the flag. exposedDropdownSize matches the menu width to the anchor. The first item
            // stores false (ask before displaying) and the second stores true (always display).
            OxDropdownMenu(
                expanded = showKnownResources.value,
                onDismissRequest = {
                    showKnownResources.value = false
                },
                modifier = Modifier.exposedDropdownSize(),
                content = {
                    OxDropdownMenuItem(
                        text = stringResource(Res.string.ask_before_displaying),
                        onClick = {
                            component.updateKnownAlwaysShowExternalResources(false)
                            showKnownResources.value = false
                        },
                        modifier = Modifier.height(28.dp).padding(horizontal = 0.dp, vertical = 2.dp)
                    )
                    
                    OxDropdownMenuItem(
                        text = stringResource(Res.string.always_display),
                        onClick = {
                            component.updateKnownAlwaysShowExternalResources(true)
                            showKnownResources.value = false
                        }
                    )
                }
            )
        }
    }
}
