/*
 * Draws the full-width rule title text field inside a lazy list item.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import so.rework.app.ui.components.edittext.OxOutlinedTextField

/**
 * 規則標題欄位。
 */
class ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x1(
    private val ruleTitle: State<String>,
    private val component: ServerRuleEditorComponent

) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The field shows ruleTitle.value and sends each edit to component.updateRuleTitle. Typed
        // text appears only once the component updates the state behind ruleTitle.
        OxOutlinedTextField(
            value = ruleTitle.value,
            onValueChange = {
                component.updateRuleTitle(it)
            },
            modifier = Modifier.fillMaxWidth(),
            label = {
            },
        )
    }
}
