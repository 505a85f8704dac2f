/*
 * Builds the reply-header selector as the content of an exposed dropdown menu box: an outlined
 * anchor button showing the current option, and a menu listing every ReplyHeader entry. One
 * MutableState<Boolean> is shared by the chevron's rotation and the menu's expanded state, so the
 * two always agree. Choosing an entry passes it to the component and then clears that flag. The
 * button label comes from the replyHeaderOption captured when the instance is built, not from the
 * component.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.status.ui.ReplyHeader
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Holds the option to display, the open flag shared with the caller, and the component that
 * receives selections. It is typed as a composable function over the box scope, so it can be
 * passed where that lambda is expected.
 */
internal class EmailRepliesForwardsViewRepliesForwardsViewClosure1x5(
    private val replyHeaderOption: ReplyHeader,
    private val showReplyHeaderOption: MutableState<Boolean>,
    private val component: EmailRepliesForwardsComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // menuAnchor, which is only available inside the box scope, marks this button as the
            // element the menu is positioned against. The button's own onClick does nothing.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                content = {
                    Text(
                        replyHeaderOption.toDisplayName(),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = RendaVanTheme.typography.dropdownItem
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Chevron points up while the menu is open
                    Icon(
                        painterResource(Res.drawable.chevron_down),
                        contentDescription = null,
                        modifier = Modifier
                            .rotate(if (showReplyHeaderOption.value) 180f else 0f)
                            .size(24.dp),
                        tint = Color(0xFF90969F)
                    )
                },
            )
            // Shown while the shared flag is true. A dismiss request, such as a click outside,
            // only resets the flag. exposedDropdownSize sizes the menu from the anchor.
            OxDropdownMenu(
                expanded = showReplyHeaderOption.value,
                onDismissRequest = {
                    showReplyHeaderOption.value = false
                },
                modifier = Modifier.exposedDropdownSize()
            ) {
                // Items appear in enum declaration order. The component is updated before the flag
                // is cleared, so the selection is sent even though the menu then closes.
                ReplyHeader.entries.forEach { option ->
                    OxDropdownMenuItem(
                        text = option.toDisplayName(),
                        onClick = {
                            component.updateReplyHeaderOption(option)
                            showReplyHeaderOption.value = false
                        })
                }
            }
        }
    }
}
