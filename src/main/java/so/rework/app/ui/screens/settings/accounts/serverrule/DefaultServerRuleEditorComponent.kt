/*
 * Backs the screen that creates or edits one server-side mail filter rule for an account. It holds
 * the rule's title, conditions, actions and stop flag as state flows that the UI observes and
 * edits. When an existing rule is passed in, the init block converts its stored data into editable
 * condition and action models, and each edit method then publishes a whole new list and marks the
 * editor as changed. Move and copy actions get their folder from a child folder-picker slot, whose
 * result is written back into the action list. Saving turns the lists back into rule data and
 * either creates or updates the rule, and dismissing asks for confirmation only when something
 * changed.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.confirm_discard
import app.rendavan.desktop.desktop.generated.resources.discard
import app.rendavan.desktop.desktop.generated.resources.saving

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.CreateFilterRuleInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.UpdateFilterRuleInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.FolderRepository
import com.rework.foundation.model.mailbox.RendaVanFilterAction
import com.rework.foundation.model.mailbox.RendaVanFilterCondition
import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType
import com.rework.foundation.model.mailbox.RendaVanFilterRule
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction
import com.rework.foundation.model.mailbox.RendaVanFilterRuleData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.ActionWithAddress
import so.rework.app.extension.ActionWithFolder
import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ConditionWithString
import so.rework.app.extension.ServerRuleAction
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.mail.folder.DefaultFolderPickerComponent
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent
import so.rework.app.ui.screens.mail.folder.PickerType


/**
 * rule is null when a new rule is being created; otherwise its id and enable flag are kept on
 * save. order is written as the rule's accountOrder in both cases.
 */
class DefaultServerRuleEditorComponent(
    componentContext: ComponentContext,
    override val account: Account,
    val rule: RendaVanFilterRule?,
    val order: Long,
    private val onDismissed: () -> Unit
) : BaseComponent(componentContext), ServerRuleEditorComponent {

    /**
     * Used only while loading an existing rule, to turn the folder id stored in a move or copy
     * action into a folder object.
     */
    private val folderRepository: FolderRepository = ServiceLocator.folderRepository

    private val _ruleTitle = MutableStateFlow("")
    override val ruleTitle: StateFlow<String> = _ruleTitle.asStateFlow()

    private val _conditions = MutableStateFlow<List<ServerRuleCondition>>(emptyList())
    override val conditions: StateFlow<List<ServerRuleCondition>> = _conditions.asStateFlow()

    private val _actions = MutableStateFlow<List<ServerRuleAction>>(emptyList())
    override val actions: StateFlow<List<ServerRuleAction>> = _actions.asStateFlow()

    private val _stop = MutableStateFlow(true)
    override val stop: StateFlow<Boolean> = _stop.asStateFlow()

    /**
     * Set by every edit method but never by the init block, so loading an existing rule does not
     * by itself trigger the discard prompt in onDismissClicked.
     */
    private val _isChanged = MutableStateFlow(false)

    /**
     * Slot configuration for the folder picker. It carries the action being edited so that the
     * picked folder can replace that exact entry in the list.
     */
    private data class ServerRuleFolder(
        val account: Account,
        val title: String,
        val ruleAction: ActionWithFolder
    )

    private val dialogNavigation = SlotNavigation<ServerRuleFolder>()

    /**
     * serializer is null, so an open picker is not saved and restored with component state.
     * handleBackButton is false, so this slot does not handle back presses.
     */
    override val dialog: Value<ChildSlot<*, FolderPickerComponent>> =
        componentContext.childSlot(
            source = dialogNavigation,
            serializer = null,
            key = "SystemFolder",
            handleBackButton = false
        ) {config, childComponentContext ->
            DefaultFolderPickerComponent(
                componentContext = childComponentContext,
                title = config.title,
                pickerType = PickerType.OnlyFull,
                selectedAccount = config.account,
                onFolderPicked = { folder ->
                    // Replace the edited move/copy action with one pointing at the picked folder
                    coroutineScope.launch {
                        // The picked folder keeps the kind of the edited action: a copy stays a
                        // copy, and anything else becomes a move.
                        val selected = if (config.ruleAction is ActionWithFolder.RuleCopyAction) {
                            ActionWithFolder.RuleCopyAction(folder)
                        } else {
                            ActionWithFolder.RuleMoveAction(folder)
                        }
                        // The lookup uses equality on the action. A placeholder action that is not
                        // yet in the list, or one no longer present, is appended instead of
                        // replaced.
                        val index = actions.value.indexOf(config.ruleAction)
                        if (index >= 0) {
                            updateAction(index, selected)
                        } else {
                            addAction(selected)
                        }
                        // The picker closes once the change is requested. updateAction launches
                        // its own coroutine, so the replacement may be published after the
                        // dismissal.
                        dialogNavigation.dismiss()
                    }
                },
                onDismissRequest = {
                    coroutineScope.launch(Dispatchers.Main) {
                        dialogNavigation.dismiss()
                    }
                }
            )
        }

    init {
        // Only an existing rule fills the state. For a new rule every flow keeps its initial
        // value, and stop starts as true.
        rule?.let {
            val originRuleData = it.rule

            // Loading runs in a coroutine, so the flows still hold their empty defaults until it
            // finishes.
            coroutineScope.launch {
                _ruleTitle.value = originRuleData.name

                val conditions = buildList {
                    originRuleData.conditions.forEach { ruleCondition ->
                        val condition  = when (ruleCondition.test) {
                            RendaVanFilterConditionType.From -> {
                                ruleCondition.value?.let {
                                    ConditionWithAddress.RuleFromCondition(it,
                                        ruleCondition.option ?: RendaVanFilterConditionOptionType.All)
                                }
                            }
                            RendaVanFilterConditionType.To -> {
                                ruleCondition.value?.let {
                                    ConditionWithAddress.RuleToCondition(it,
                                        ruleCondition.option ?: RendaVanFilterConditionOptionType.All)
                                }
                            }
                            RendaVanFilterConditionType.Cc -> {
                                ruleCondition.value?.let {
                                    ConditionWithAddress.RuleCcCondition(it,
                                        ruleCondition.option ?: RendaVanFilterConditionOptionType.All)
                                }
                            }
                            RendaVanFilterConditionType.Subject -> {
                                // Text conditions keep only the value and carry no option.
                                ruleCondition.value?.let { ConditionWithString.RuleSubjectCondition(it) }
                            }
                            RendaVanFilterConditionType.Body -> {
                                ruleCondition.value?.let { ConditionWithString.RuleBodyCondition(it) }
                            }
                            RendaVanFilterConditionType.SubjectOrBody -> {
                                ruleCondition.value?.let { ConditionWithString.RuleSubjectOrBodyCondition(it) }
                            }
                        }

                        if (condition != null) {
                            add(condition)
                        }
                    }
                }
                _conditions.value = conditions

                val actions = buildList {
                    originRuleData.actions.forEach { filterAction ->
                        val action = when (filterAction.action) {
                            // Delete, mark-read and mark-junk need no argument and map directly to
                            // their action objects.
                            RendaVanFilterRuleAction.Delete -> {
                                ServerRuleAction.RuleDeleteAction
                            }
                            RendaVanFilterRuleAction.MarkRead -> {
                                ServerRuleAction.RuleMarkReadAction
                            }
                            RendaVanFilterRuleAction.MarkJunk -> {
                                ServerRuleAction.RuleMarkJunkAction
                            }
                            // Move and copy store a folder id in arg, which is resolved against
                            // this account. If arg is missing, the action is dropped.
                            RendaVanFilterRuleAction.Move -> filterAction.arg?.let {
                                val folder = folderRepository.getFolder(account.id, it)
                                ActionWithFolder.RuleMoveAction(folder)
                            }
                            RendaVanFilterRuleAction.Copy -> filterAction.arg?.let {
                                val folder = folderRepository.getFolder(account.id, it)
                                ActionWithFolder.RuleCopyAction(folder)
                            }
                            // Forward and redirect keep arg as an address string. If arg is
                            // missing, the action is dropped.
                            RendaVanFilterRuleAction.Forward -> filterAction.arg?.let {
                                ActionWithAddress.RuleForwardAction(it)
                            }
                            RendaVanFilterRuleAction.Redirect -> filterAction.arg?.let {
                                ActionWithAddress.RuleRedirectAction(it)
                            }
                        }

                        if (action != null) {
                            add(action)
                        }
                    }
                }
                _actions.value = actions
                // A missing stop flag loads as true, the same value a new rule starts with.
                _stop.value = originRuleData.stop ?: true
            }
        }
    }

    /**
     * Opens the folder picker for the given action. The picked folder is handled by onFolderPicked
     * in the slot factory above.
     */
    override fun showFolderPickerDialog(title: String, ruleAction: ActionWithFolder) {
        dialogNavigation.activate(ServerRuleFolder(account = account, title, ruleAction))
    }

    /**
     * Like the other edit methods, this copies the current list and publishes a new one.
     * Collectors therefore see a new list instance rather than an in-place change.
     */
    override fun addCondition(condition: ServerRuleCondition) {
        val updateConditions = conditions.value.toMutableList()
        updateConditions.add(condition)
        _conditions.value = updateConditions
        _isChanged.value = true

    }

    /**
     * The change is applied inside a coroutine, so it is not visible right after the call returns.
     * index must lie within the list, or the assignment throws IndexOutOfBoundsException inside
     * that coroutine.
     */
    override fun updateCondition(index: Int, condition: ServerRuleCondition) {
        coroutineScope.launch {
            val updateConditions = conditions.value.toMutableList()
            updateConditions[index] = condition
            _conditions.emit(updateConditions)
            _isChanged.value = true
        }
    }

    /**
     * Removes the entry at index, which must lie within the current list.
     */
    override fun removeCondition(index: Int, condition: ServerRuleCondition) {
        val updateConditions = conditions.value.toMutableList()
        updateConditions.removeAt(index)
        _conditions.value = updateConditions
        _isChanged.value = true
    }

    /**
     * Appends at the end, so the new action is saved last.
     */
    override fun addAction(action: ServerRuleAction) {
        val updateActions = actions.value.toMutableList()
        updateActions.add(action)
        _actions.value = updateActions
        _isChanged.value = true

        _isChanged.value = true
    }

    /**
     * Uses the same deferred replacement as updateCondition. onFolderPicked calls it when the
     * edited move or copy action is found in the list.
     */
    override fun updateAction(index: Int, action: ServerRuleAction) {
        coroutineScope.launch {
            val updateActions = actions.value.toMutableList()
            updateActions[index] = action
            _actions.emit(updateActions)
            _isChanged.value = true
        }
    }

    /**
     * Removes the entry at index, which must lie within the current list.
     */
    override fun removeAction(index: Int, action: ServerRuleAction) {
        val updateActions = actions.value.toMutableList()
        updateActions.removeAt(index)
        _actions.value = updateActions
        _isChanged.value = true
    }

    /**
     * Each toggle counts as an edit, even one that sets the value it already had.
     */
    override fun updateStopRule(enable: Boolean) {
        _stop.value = enable
        _isChanged.value = true
    }

    /**
     * Shows a non-cancelable saving dialog, converts the edited state into rule data and calls the
     * create or update interactor synchronously. Returns true when that call gives a non-null
     * result.
     */
    override suspend fun onSaveServerRule(): Boolean {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.saving), cancelable = false)
        
        val conditionData = buildList {
            conditions.value.forEach { condition ->
                val value = condition.value
                if (value != null && value.isNotEmpty()) {
                    add(RendaVanFilterCondition(condition.type, value, condition.option))
                }
            }
        }

        val actionData = buildList {
            actions.value.forEach { action ->
                when (action) {
                    is ServerRuleAction.RuleDeleteAction,
                    ServerRuleAction.RuleMarkJunkAction,
                    ServerRuleAction.RuleMarkReadAction -> {
                        // These three actions are saved with their type only.
                        add(RendaVanFilterAction(action.type))
                    }
                    else -> {
                        // Every other action needs a non-empty value, its folder or address, to be
                        // saved. Otherwise it is left out of the saved rule.
                        val value = action.value
                        if (value != null && value.isNotEmpty()) {
                            add(RendaVanFilterAction(action.type, action.value))
                        }
                    }
                }
            }
        }

        // A null rule means a new rule, and a new rule is always created enabled.
        if (rule == null) {
            val ruleData = RendaVanFilterRuleData(
                accountOrder = order,
                name = ruleTitle.value,
                conditions = conditionData,
                actions = actionData,
                stop = stop.value,

                enable = true
            )
            // The interactor is built from ServiceLocator, which must also be a DomainFactory for
            // this cast to succeed.
            val createFilterRuleInteractor: com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.CreateFilterRuleInteractor = 
                CreateFilterRuleInteractor(ServiceLocator as com.ninefolders.hd3.domain.DomainFactory)
            val result = createFilterRuleInteractor.executeSync(ruleData)

            // The progress dialog is closed before the result is reported to the caller.
            _progressDialog.value = ProgressDialogState.Done
            return result != null
        } else {
            // An update keeps the rule's id and its current enable flag. Only the fields edited
            // here are replaced.
            val param = UpdateFilterRuleInteractor.Param(
                id = rule.id,
                ruleData = RendaVanFilterRuleData(
                    accountOrder = order,
                    name = ruleTitle.value,
                    conditions = conditionData,
                    actions = actionData,
                    stop = stop.value,

                    enable = rule.rule.enable
                )
            )

            val updateFilterRuleInteractor: com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.UpdateFilterRuleInteractor = 
                UpdateFilterRuleInteractor(ServiceLocator as com.ninefolders.hd3.domain.DomainFactory)
            val result = updateFilterRuleInteractor.executeSync(param)
            _progressDialog.value = ProgressDialogState.Done
            return result != null
        }
    }

    /**
     * Every keystroke marks the editor as changed, even if the final text equals the original.
     */
    override fun updateRuleTitle(text: String) {
        _ruleTitle.value = text
        _isChanged.value = true
    }

    /**
     * Asks for confirmation only when an edit was made. Choosing discard yields Ok and closes the
     * editor, while cancel leaves it open. Without edits the editor closes at once.
     */
    override suspend fun onDismissClicked() {
        val action = if (_isChanged.value) {
            showUserActionDialogAndWait(
                DialogInfo(
                    title = null,
                    message = StringValue(Res.string.confirm_discard),
                    positive = Res.string.discard,
                    negative = Res.string.cancel
                )
            )
        } else {
            DialogUserAction.Ok
        }

        if (action == DialogUserAction.Ok) {
            onDismissed()
        }
    }

    /**
     * Closes the editor directly, with no discard prompt.
     */
    override fun onDismiss() {
        onDismissed()
    }
}
