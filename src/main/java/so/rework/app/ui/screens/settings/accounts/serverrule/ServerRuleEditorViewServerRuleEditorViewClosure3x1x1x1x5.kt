/*
 * A lazy-list item showing an empty action editor used to add an action to the rule being edited.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction

internal class ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x5(
    private val component: ServerRuleEditorComponent,
    private val enabledActions: State<List<RendaVanFilterRuleAction>>,
    private val folderPickerTitle: String
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Picking an action type in this blank editor passes it to component.addAction; a folder
        // picker request opens the component's dialog titled folderPickerTitle for the id that
        // ActionView supplies.
        ActionView(
            account = component.account,
            enabledActionsTypes = enabledActions.value,
            action = null,
            onFolderPickerRequest = { id ->
                component.showFolderPickerDialog(folderPickerTitle, id)
            },
            onActionTypeSelected = { component.addAction(it) },
            onActionChanged = {  },
            onActionRemoved = { }
        )
    }
}
