/*
 * Draws the trigger content of the option-type picker: the current condition's option as a
 * single-line label followed by a chevron. It only reads the shared boolean state to orient the
 * chevron and never changes it, so opening and closing the picker happen elsewhere.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

internal class ServerRuleEditorViewConditionViewClosure2x6x2(
    private val condition: ServerRuleCondition,
    private val showOptionTypePickerDelegate: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        // widthIn keeps the label at least 45dp wide, and weight with fill set to false lets it
        // shrink to leave room for the icon without stretching past its text.
        val modifier = with(rowScope) {
            Modifier.widthIn(min = 45.dp).weight(1.0f, false)
        }
        // The cast requires a ConditionWithAddress, and a null option falls back to the label for
        // All.
        val value: RendaVanFilterConditionOptionType? = (condition as ConditionWithAddress).option
        val option = value?.toDisplayName() ?: RendaVanFilterConditionOptionType.All.toDisplayName()
        val style = RendaVanTheme.typography.dropdownItem
            .copy(color = RendaVanTheme.colorScheme.font262626)
        Text(
            text = option,
            modifier = modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )
        // The chevron turns 180 degrees while the picker flag is true, so it points up while the
        // picker is shown and down otherwise.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier.rotate(if (showOptionTypePickerDelegate.value) 180.0f else 0.0f).size(24.dp),
            tint = Color(4287665823L),
        )
    }
}
