/*
 * A lazy-list item that edits one existing action of the rule, addressing it in the component by
 * its position index.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction
import so.rework.app.extension.ServerRuleAction

/**
 * The index is fixed when this instance is built, and every update or removal is addressed to that
 * position.
 */
internal class ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x6x1(
    private val component: ServerRuleEditorComponent,
    private val action: ServerRuleAction,
    private val enabledActions: State<List<RendaVanFilterRuleAction>>,
    private val folderPickerTitle: String,
    private val index: Int
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Edits replace the action at index through component.updateAction; a removal passes both
        // index and action to component.removeAction, but a null action from ActionView is
        // ignored.
        ActionView(
            account = component.account,
            enabledActionsTypes = enabledActions.value,
            action = action,
            onFolderPickerRequest = { id ->
                component.showFolderPickerDialog(folderPickerTitle, id)
            },
            onActionTypeSelected = { },
            onActionChanged = { action ->
                component.updateAction(index, action)
            },
            onActionRemoved = { action ->
                if (action != null) component.removeAction(index, action)
            }
        )
    }
}
