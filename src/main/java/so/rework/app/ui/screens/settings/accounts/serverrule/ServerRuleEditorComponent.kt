/*
 * Contract of the editor for one server rule: title, condition and action lists, the stop flag,
 * and a slot for a folder picker opened for actions that need a folder. The index methods address
 * entries by position and also take the entry itself. onSaveServerRule suspends and reports
 * success as a Boolean; onDismissClicked suspends while onDismiss does not.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.extension.ActionWithFolder
import so.rework.app.extension.ServerRuleAction
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent

interface ServerRuleEditorComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val account: Account
    val ruleTitle: StateFlow<String>
    val conditions: StateFlow<List<ServerRuleCondition>>
    val actions: StateFlow<List<ServerRuleAction>>
    val stop: StateFlow<Boolean>
    /**
     * Holds a FolderPickerComponent while the picker from showFolderPickerDialog is open.
     */
    val dialog: Value<ChildSlot<*, FolderPickerComponent>>
    fun showFolderPickerDialog(title: String, ruleAction: ActionWithFolder)
    fun addCondition(condition: ServerRuleCondition)
    fun updateCondition(index: Int, condition: ServerRuleCondition)
    fun removeCondition(index: Int, condition: ServerRuleCondition)
    fun addAction(action: ServerRuleAction)
    fun updateAction(index: Int, action: ServerRuleAction)
    fun removeAction(index: Int, action: ServerRuleAction)
    fun updateStopRule(enable: Boolean)
    suspend fun onSaveServerRule(): Boolean
    fun updateRuleTitle(text: String)
    suspend fun onDismissClicked()
    fun onDismiss()
}
