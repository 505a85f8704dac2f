/*
 * Contract of the server rules list window of an account: the rules, an editor slot, and methods
 * to add, edit, delete, enable and reorder them.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.mailbox.RendaVanFilterRule
import com.rework.foundation.model.mailbox.RendaVanFilterRuleData
import kotlinx.coroutines.flow.StateFlow

interface ServerRulePickerComponent : so.rework.app.ui.screens.base.AppWindowComponent {
    val account: Account
    val rules: StateFlow<List<RendaVanFilterRule>>
    val dialog: Value<ChildSlot<*, ServerRuleEditorComponent>>
    fun addNewRule()
    fun editRule(rule: RendaVanFilterRule)
    fun deleteRule(rule: RendaVanFilterRule)
    suspend fun updateEnableState(ruleData: RendaVanFilterRule, enable: Boolean)
    fun changeOrder(from: Int, to: Int)
    /**
     * changeOrder takes positions; onSaveOrder suspends and reports success as a Boolean.
     */
    suspend fun onSaveOrder(): Boolean
    /**
     * displayRule is composable, so it can only be called during composition.
     */
    @androidx.compose.runtime.Composable
    fun displayRule(rule: RendaVanFilterRuleData): String
}
