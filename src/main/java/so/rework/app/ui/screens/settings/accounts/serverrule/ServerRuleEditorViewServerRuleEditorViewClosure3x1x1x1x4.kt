/*
 * A lazy-list item that switches between an "add another condition" link and a blank condition
 * editor, driven by the caller-owned isAddConditionTypeButton flag. Clicking the link sets the
 * flag to true, which on recomposition swaps in ConditionView with no condition; deleting from
 * that editor sets it back to false. Because the flag comes from the caller, the code that built
 * this item shares the same state.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_another_condition
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType
import org.jetbrains.compose.resources.stringResource
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.extension.handOnHover
import so.rework.app.ui.theme.RendaVanTheme

internal class ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x4(
    private val component: ServerRuleEditorComponent,
    private val isAddConditionTypeButton: MutableState<Boolean>,
    private val enabledConditions: State<List<RendaVanFilterConditionType>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Reading the MutableState here subscribes this item to it, so a write to the flag from
        // either branch recomposes the item into the other branch.
        if (isAddConditionTypeButton.value) {
            // A null condition makes ConditionView a fresh editor; a finished condition goes to
            // component.addCondition, while deleting only hides the editor again.
            ConditionView(
                account = component.account,
                enabledConditions = enabledConditions.value,
                condition = null,
                onAdd = { condition: ServerRuleCondition ->
                    component.addCondition(condition)
                },
                onUpdate = {
                },
                onDelete = remember {
                    { _: ServerRuleCondition ->
                        isAddConditionTypeButton.value = false
                    }
                })
        } else {
            val addText = stringResource(Res.string.add_another_condition)
            val teamTextStyles = RendaVanTheme.typography
            val teamColors = RendaVanTheme.colorScheme
            Text(text = addText,
                modifier = Modifier
                    .handOnHover()
                    .clickable(onClick = remember {
                        {
                            isAddConditionTypeButton.value = true
                        }
                    }),
                style = teamTextStyles.labelLarge.copy(
                    color = teamColors.font007AFF
                ))
        }
    }
}
