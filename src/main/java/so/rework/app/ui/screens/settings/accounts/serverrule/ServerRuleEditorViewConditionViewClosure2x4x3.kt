/*
 * Renders, inside a dropdown menu's column, one recipient item for each address in the shared
 * search-results state. Each item tracks its own focus and hover through an interaction source and
 * swaps to a fixed highlight color while either is active. Picking an item clears the shared
 * results and passes a rebuilt address condition to the update callback. The class implements the
 * composable column-scope function type, so Compose calls it with the menu's ColumnScope.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.virtual.Account

import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.ui.components.recipient.OxRecipientDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

internal class ServerRuleEditorViewConditionViewClosure2x4x3(
    private val condition: ServerRuleCondition,
    private val searchFromAddressListDelegate: MutableState<List<EmailAddressWithPhoto>>,
    private val onUpdateCondition: (ServerRuleCondition) -> Unit,
    private val account: Account,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(OxDropdownMenu: ColumnScope) {
        // The condition must be a ConditionWithAddress; any other kind makes this cast throw
        // before a single item is drawn.
        val contact = condition as ConditionWithAddress
        // Reading the state's value subscribes this composition, so when the click handler empties
        // the list, the loop recomposes with no items.
        for (item in searchFromAddressListDelegate.value) {
            // Remember is keyed only by call position, so each loop index keeps one interaction
            // source across recompositions; the item receives it so its focus and hover events
            // land here.
            val interactionSource = remember { MutableInteractionSource() }

            val isFocusedRecipientItem by interactionSource.collectIsFocusedAsState()
            val isHoverRecipientItem by interactionSource.collectIsHoveredAsState()

            val clippedModifier = Modifier.clip(RoundedCornerShape(8.dp))
            // Example: neither focused nor hovered gives the theme's menu background; a hovered
            // item, focused or not, gets the fixed color.
            val backgroundColor = if (!isFocusedRecipientItem && !isHoverRecipientItem) {
                RendaVanTheme.colorScheme.dropdownMenuBackground
            } else {
                Color(4293850879L)
            }

            OxRecipientDropdownMenuItem(
                ServerRuleEditorViewConditionViewClosure2x4x3x1x1(item),
                {
                    // The results are cleared before the new condition is reported, so the menu
                    // closes even if the callback triggers further work.
                    searchFromAddressListDelegate.value = emptyList()
                    // Replace the condition with a new one of the same kind and option for the picked address
                    val copy: ConditionWithAddress = when (contact) {
                        is ConditionWithAddress.RuleFromCondition ->
                            ConditionWithAddress.RuleFromCondition(item.email, contact.optionType)
                        is ConditionWithAddress.RuleToCondition ->
                            ConditionWithAddress.RuleToCondition(item.email, contact.optionType)
                        is ConditionWithAddress.RuleCcCondition ->
                            ConditionWithAddress.RuleCcCondition(item.email, contact.optionType)
                    }

                    onUpdateCondition(copy)
                },
                clippedModifier
                    .background(backgroundColor, RoundedCornerShape(8.dp))
                    .fillMaxWidth(),
                with(OxDropdownMenu) { Modifier.weight(1.0f) },
                ServerRuleEditorViewConditionViewClosure2x4x3x1x3(item, account),
                null,
                false,
                PaddingValues(8.dp),
                interactionSource,
            )
        }
    }
}
