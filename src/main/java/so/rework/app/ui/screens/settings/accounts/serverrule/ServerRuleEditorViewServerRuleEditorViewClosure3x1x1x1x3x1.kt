/*
 * Shows a ConditionView for the existing condition at position index and routes its edits and
 * removals back to the component using that index.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.rework.foundation.model.mailbox.RendaVanFilterConditionType

import so.rework.app.extension.ServerRuleCondition

/**
 * 존재하는 조건 섹션.
 */
class ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x3x1(
    private val component: ServerRuleEditorComponent,
    private val condition: ServerRuleCondition,
    private val enabledConditions: State<List<RendaVanFilterConditionType>>,
    private val index: Int
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // index is fixed when the item is built, so updates and removals always target that
        // position. onAdd does nothing here.
        ConditionView(
            component.account,
            enabledConditions = enabledConditions.value,
            condition = condition,
            onAdd = { },
            onUpdate = {
                component.updateCondition(index, it)
            },
            onDelete = { removed ->
                removed?.let {
                    // A null removal is ignored. Otherwise the component receives both the index
                    // and the removed condition.
                    component.removeCondition(index, it)
                }
            }
        )
    }
}
