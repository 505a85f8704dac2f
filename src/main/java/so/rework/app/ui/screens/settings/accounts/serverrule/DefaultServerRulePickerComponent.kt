/*
 * Backs a window that lists an account's server filter rules and lets the user add, edit, delete,
 * enable or disable, and reorder them. Rules are held in a state flow, loaded at start-up, and
 * reloaded whenever a server-rule change event arrives. Adding and editing open a single editor
 * child through a slot navigation, while the other operations call interactors directly. Each
 * remote call sets the shared progress dialog to Loading, then resets it to Done in a finally
 * block, so a thrown error still clears the spinner. Reordering happens locally in changeOrder and
 * is only sent to the server by onSaveOrder.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.buildAnnotatedString

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete_rule
import app.rendavan.desktop.desktop.generated.resources.delete_rule_description
import app.rendavan.desktop.desktop.generated.resources.deleting
import app.rendavan.desktop.desktop.generated.resources.loading
import app.rendavan.desktop.desktop.generated.resources.saving
import app.rendavan.desktop.desktop.generated.resources.updating

import cafe.adriel.broker.GlobalBroker

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.DeleteFilterRuleInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.GetFilterRulesInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.ReorderFilterRuleInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter.UpdateFilterRuleInteractor
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.mailbox.RendaVanFilterRule
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction
import com.rework.foundation.model.mailbox.RendaVanFilterRuleData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ServerRuleWindowArg

class DefaultServerRulePickerComponent(
    componentContext: ComponentContext,
    val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
    val argument: ServerRuleWindowArg,
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass),
    ServerRulePickerComponent {

    override val account: Account = argument.account

    /**
     * Mutable backing list for rules; changeOrder rewrites it locally, so it can differ from the
     * server's order until onSaveOrder succeeds or the next refresh replaces it.
     */
    private val _rules = MutableStateFlow<List<RendaVanFilterRule>>(listOf())
    override val rules: StateFlow<List<RendaVanFilterRule>> = _rules.asStateFlow()

    /**
     * Activating a ServerRuleConfig here creates the editor child, and dismissing it destroys that
     * child; because this is a slot, at most one editor exists at a time.
     */
    private val dialogNavigation = SlotNavigation<ServerRuleConfig>()

    /**
     * With a null serializer the open editor is not saved or restored with the component state,
     * and with handleBackButton false the back button does not close it.
     */
    override val dialog: Value<ChildSlot<*, ServerRuleEditorComponent>> = componentContext.childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = false,
        key = "ServerRuleEditor",
    ) { configuration, childComponentContext ->
        DefaultServerRuleEditorComponent(
            componentContext = childComponentContext,
            account = account,
            rule = configuration.rule,
            order = configuration.lastOrderNum,
            onDismissed = {
                coroutineScope.launch(Dispatchers.Main) {
                    // Decompose navigation must run on the main thread, so the dismiss is moved
                    // there in case the editor invokes the callback from another dispatcher.
                    dialogNavigation.dismiss()
                }
            },
        )
    }

    init {
        // The first load runs asynchronously, so rules stays an empty list until it completes.
        coroutineScope.launch {
            refreshServerRule()
        }
        watchAppChange()
    }

    private fun watchAppChange() {
        // The broker subscription is keyed to this owner, and that same key is used later to
        // unsubscribe.
        val owner: LifecycleOwner = this

        // Reload on server rule changes (throttled to 120 ms) until the component is destroyed
        GlobalBroker.subscribe(
            owner,
            EventNotification.ServerRuleChange::class,
            coroutineScope,
            singleDispatcher,
            false,
            false,
            0L,
            120L,
        ) {
            refreshServerRule()
        }

        // If the component is already destroyed, an onDestroy callback would never fire, so the
        // subscription is removed at once; otherwise it is removed when the lifecycle ends.
        if (owner.lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(owner)
        } else {
            owner.lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() {
                    GlobalBroker.unsubscribe(owner)
                }
            })
        }
    }

    private suspend fun refreshServerRule() {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        val getFilterRulesInteractor = GetFilterRulesInteractor(ServiceLocator)
        try {
            // An exception from the fetch propagates to the caller after the finally block, and
            // the previous list stays in place.
            val rules = getFilterRulesInteractor.executeSync(Unit)
            _rules.emit(rules)
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    override fun addNewRule() {
        // A new rule is given the current rule count as its order number; for example, with 3
        // rules listed it receives 3.
        dialogNavigation.activate(ServerRuleConfig(null, rules.value.size.toLong()))
    }

    override fun editRule(rule: RendaVanFilterRule) {
        // Editing keeps the rule's existing order value.
        dialogNavigation.activate(ServerRuleConfig(rule, rule.rule.order.toLong()))
    }

    override fun deleteRule(rule: RendaVanFilterRule) {
        coroutineScope.launch {
            val title = StringValue(Res.string.delete_rule)
            val message = StringValue(
                rawString = getString(Res.string.delete_rule_description, rule.rule.name)
            )
            val info = DialogInfo(title, message)
            // Only an Ok answer deletes the rule; any other answer does nothing. The local list is
            // not changed here.
            if (showUserActionDialogAndWait(info) == DialogUserAction.Ok) {
                _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.deleting))
                val deleteRuleInteractor = DeleteFilterRuleInteractor(ServiceLocator)
                try {
                    deleteRuleInteractor.executeSync(rule.id)
                } finally {
                    _progressDialog.value = ProgressDialogState.Done
                }
            }
        }
    }

    override suspend fun updateEnableState(ruleData: RendaVanFilterRule, enable: Boolean) {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.updating))
        // The copy changes only enable, so the update sends every other field of the rule
        // unchanged.
        val updateRule = ruleData.rule.copy(enable = enable)
        val updateInteractor = UpdateFilterRuleInteractor(ServiceLocator)
        val param = UpdateFilterRuleInteractor.Param(ruleData.id, updateRule)
        try {
            updateInteractor.executeSync(param)
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    override fun changeOrder(from: Int, to: Int) {
        val list = rules.value.toMutableList()
        // Removes the item, then inserts it at the target index of the shortened list; for
        // example, [A, B, C] with from 0 and to 2 gives [B, C] and then [B, C, A]. An out-of-range
        // index throws IndexOutOfBoundsException.
        list.add(to, list.removeAt(from))
        // Assigns a new list instead of mutating the current value; a move that leaves the order
        // unchanged compares equal, so the StateFlow emits nothing.
        _rules.value = list
    }

    override suspend fun onSaveOrder(): Boolean {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.saving))

        val list = rules.value
        // Only ids are sent, and their position in the current list defines the new order.
        val ids = list.map { it.id }

        val reorderFilterRuleInteractor = ReorderFilterRuleInteractor(ServiceLocator)
        try {
            // Returns the interactor's Boolean result; a thrown error propagates after the
            // progress state is reset.
            return reorderFilterRuleInteractor.executeSync(ids)
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    @Composable
    override fun displayRule(rule: RendaVanFilterRuleData): String {
        // Builds one line from the conditions followed by the actions; for a condition with value
        // "a" and actions Move "Inbox/Work" and Delete, the result is "<test>: a, <Move>: Work,
        // <Delete>".
        val sb = buildAnnotatedString {
            for (cond in rule.conditions) {
                append(cond.test.toDisplayName())
                append(": ")
                // A condition with no value is shown as its label followed by ": " and nothing
                // else.
                val value = cond.value ?: ""
                append(value)
                // A comma follows every condition, including the last, so it also separates the
                // conditions from the first action.
                append(", ")
            }

            for ((index, act) in rule.actions.withIndex()) {
                append(act.action.toDisplayName())
                when(act.action) {
                    RendaVanFilterRuleAction.Move,
                    RendaVanFilterRuleAction.Copy -> {
                        append(": ")
                        // For Move and Copy, only the text after the last slash of the folder path
                        // is shown, so "Inbox/Work" becomes "Work".
                        act.arg?.let { append(it.split("/").last()) }
                    }

                    RendaVanFilterRuleAction.Forward,
                    RendaVanFilterRuleAction.Redirect -> {
                        append(": ")
                        append(act.arg ?: "")
                    }

                    RendaVanFilterRuleAction.Delete,
                    RendaVanFilterRuleAction.MarkRead,
                    RendaVanFilterRuleAction.MarkJunk -> {
                        // no argument to show for these actions
                    }
                }

                // No comma is added after the last action.
                if (index < rule.actions.size - 1) {
                    append(", ")
                }
            }
        }

        // Only the plain text is returned; no styling is applied in the builder.
        return sb.text
    }

    /**
     * A null rule means the editor opens for a new rule; lastOrderNum carries the order value
     * passed to the editor.
     */
    private data class ServerRuleConfig(
        val rule: RendaVanFilterRule?,
        val lastOrderNum: Long
    )
}
