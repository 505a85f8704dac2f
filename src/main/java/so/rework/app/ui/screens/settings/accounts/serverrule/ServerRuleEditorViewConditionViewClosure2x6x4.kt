/*
 * Renders one dropdown menu item for each RendaVanFilterConditionOptionType entry and handles
 * picking one for an address-based rule condition. A click always closes the option picker first.
 * Choosing an option other than the current one also clears the address search results and the
 * typed input. It then passes a fresh condition of the same kind to onUpdateCondition.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType

import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * 條件選項類型的下拉選單項目。
 */
class ServerRuleEditorViewConditionViewClosure2x6x4(
    private val condition: ServerRuleCondition,
    private val onUpdateCondition: (ServerRuleCondition) -> Unit,
    private val showOptionTypePicker: MutableState<Boolean>,
    private val searchFromAddressList: MutableState<List<EmailAddressWithPhoto>>,
    private val fromInput: MutableState<String>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Each click handler is remembered per option and is rebuilt only when option, condition
        // or onUpdateCondition changes. The MutableState holders are read at click time, so they
        // need no key.
        RendaVanFilterConditionOptionType.entries.forEach { option ->
            val onClick = remember(option, condition, onUpdateCondition) {
                {
                    showOptionTypePicker.value = false
                    // condition must be a ConditionWithAddress or this cast throws. Picking the
                    // current option again only closes the picker.
                    if (option != (condition as ConditionWithAddress).option) {
                        searchFromAddressList.value = emptyList()
                        fromInput.value = ""
                        // The new condition keeps its subtype but drops the address. For example,
                        // a RuleToCondition that holds an address becomes RuleToCondition(null,
                        // option).
                        val newCondition = when (condition as ConditionWithAddress) {
                            is ConditionWithAddress.RuleFromCondition -> ConditionWithAddress.RuleFromCondition(
                                null,
                                option
                            )

                            is ConditionWithAddress.RuleToCondition -> ConditionWithAddress.RuleToCondition(
                                null,
                                option
                            )

                            is ConditionWithAddress.RuleCcCondition -> ConditionWithAddress.RuleCcCondition(
                                null,
                                option
                            )
                        }
                        // Callers see a change only when the option actually differs.
                        onUpdateCondition(newCondition)
                    }
                }
            }
            OxDropdownMenuItem(
                text = option.toDisplayName(),
                onClick = onClick
            )
        }
    }
}
