/*
 * Shows a ConditionView with no existing condition in a lazy list item, passing it the component's
 * account and the current enabledConditions.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.rework.foundation.model.mailbox.RendaVanFilterConditionType

/**
 * 추가 조건 섹션.
 */
class ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x2(
    private val component: ServerRuleEditorComponent,
    private val enabledConditions: State<List<RendaVanFilterConditionType>>,

) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only onAdd is wired, and it forwards its value to component.addCondition. onUpdate and
        // onDelete do nothing here.
        ConditionView(
            account = component.account,
            enabledConditions = enabledConditions.value,
            condition = null,
            onAdd = {
                component.addCondition(it)
            },
            onUpdate = {},
            onDelete = {}
        )
    }
}
