/*
 * Backs the account's advanced settings screen, chiefly the server-side mail forwarding rule. On
 * creation it loads the account on the IO dispatcher, then fetches the forward rule and spreads it
 * into separate observable flows for the enabled flag, the address list and the keep option. Each
 * user edit changes one flow and then reruns validateForwardData, which compares the edited values
 * with the last rule loaded from the server to show or hide the save button. Saving creates,
 * updates or deletes the rule depending on whether a rule exists and whether any address remains,
 * with a progress dialog shown around the call. The address entry dialog is opened and closed
 * through a slot navigation.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saving
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward.CreateForwardRuleInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward.DeleteForwardRuleInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward.GetForwardRulesInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward.UpdateForwardRuleInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.rework.foundation.model.mailbox.RendaVanForwardRule
import com.rework.foundation.model.mailbox.RendaVanForwardRuleData
import com.rework.foundation.model.mailbox.RendaVanForwardRuleOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter

class DefaultAccountAdvancedComponent(
    componentContext: ComponentContext,
    accountId: Long,
    private val appRouter: AppRouter
) : BaseComponent(componentContext), AccountAdvancedComponent {

    internal val accountRepo: AccountRepository = ServiceLocator.accountRepository
    /**
     * Read by showServerRulePicker and showManageSenders; as a lateinit property, reading it
     * before it has been assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var account: Account

    private val _enabledForwarding = MutableStateFlow(false)
    override val enabledForwarding: StateFlow<Boolean> = _enabledForwarding.asStateFlow()

    private val _forwardingAddressList = MutableStateFlow(emptyList<String>())
    override val forwardingAddressList: StateFlow<List<String>> = _forwardingAddressList.asStateFlow()

    /**
     * Defaults to true, so a rule created without touching the toggle is saved with the Keep
     * option.
     */
    private val _forwardingKeep = MutableStateFlow(true)
    override val forwardingKeep: StateFlow<Boolean> = _forwardingKeep.asStateFlow()

    private val _showSaveButton = MutableStateFlow(false)
    override val showSaveButton: StateFlow<Boolean> = _showSaveButton.asStateFlow()

    /**
     * Holds the last rule returned by the server; null means no rule exists, which makes
     * validateForwardData and saveForwardingSettings take their no-rule paths.
     */
    private val forwardRuleData = MutableStateFlow<RendaVanForwardRule?>(null)

    private val dialogNavigation = SlotNavigation<ForwardingConfig>()

    /**
     * The factory returns the configuration itself as the child. With a null serializer the open
     * dialog is not saved for state restoration, and with handleBackButton false a back press
     * leaves it open, so only closeForwardInputDialog dismisses it.
     */
    override val dialog: Value<ChildSlot<*, ForwardingConfig>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        key = "ForwardingDialog",
        handleBackButton = false,
    ) { configuration, _ -> configuration }

    init {
        // Because withContext suspends until the load finishes, refreshForwardingStatus only runs
        // after that IO work is complete.
        coroutineScope.launch {
            // Load the account on the IO dispatcher before reading the forward rules
            withContext(
                Dispatchers.IO,
                DefaultAccountAdvancedComponentClosure1x1(this@DefaultAccountAdvancedComponent, accountId)
            )

            refreshForwardingStatus()
        }
    }

    override fun showServerRulePicker() {
        appRouter.showServerRule(account)
    }

    override fun showManageSenders() {
        appRouter.showManageSenders(account)
    }

    private suspend fun refreshForwardingStatus() {
        val forwardRule = GetForwardRulesInteractor(ServiceLocator).executeSync(Unit)
        // With no rule, only the enabled flag is reset; the address list and keep flows keep their
        // current values, and forwardRuleData is left as it was.
        if (forwardRule == null) {
            _enabledForwarding.emit(false)
            return
        }
        forwardRuleData.emit(forwardRule)
        _enabledForwarding.emit(forwardRule.rule.enable)
        val emailList = forwardRule.rule.email.split(", ")
        _forwardingAddressList.emit(emailList)
        _forwardingKeep.emit(forwardRule.rule.option == RendaVanForwardRuleOption.Keep)
    }

    override fun updateForwardingEnable(isEnabled: Boolean) {
        coroutineScope.launch {
            _enabledForwarding.emit(isEnabled)
            validateForwardData()
        }
    }

    override fun addForwardEmail() {
        dialogNavigation.activate(ForwardingConfig.Create)
    }

    override fun editForwardEmail(email: String) {
        dialogNavigation.activate(ForwardingConfig.Update(email))
    }

    override fun deleteForwardEmail(email: String) {
        coroutineScope.launch {
            val data = forwardingAddressList.value.toMutableList()
            // remove drops only the first matching entry, so a duplicated address stays in the
            // list once.
            data.remove(email)
            _forwardingAddressList.emit(data)
            validateForwardData()
        }
    }

    override fun createForwardingAddress(address: String) {
        coroutineScope.launch {
            val data = forwardingAddressList.value.toMutableList()
            data.add(address)
            _forwardingAddressList.emit(data)
            validateForwardData()
            closeForwardInputDialog()
        }
    }

    override fun updateForwardingAddress(
        origin: String,
        address: String,
    ) {
        coroutineScope.launch {
            val data = forwardingAddressList.value.toMutableList()
            // origin must be in the list. Otherwise indexOf returns -1 and the assignment throws
            // IndexOutOfBoundsException.
            val indexOf = data.indexOf(origin)
            data[indexOf] = address
            _forwardingAddressList.emit(data)
            validateForwardData()
            closeForwardInputDialog()
        }
    }

    override fun closeForwardInputDialog() {
        dialogNavigation.dismiss()
    }

    override fun updateForwardingKeep(isEnabled: Boolean) {
        coroutineScope.launch {
            _forwardingKeep.emit(isEnabled)
            validateForwardData()
        }
    }

    /**
     * The save button shows when any edited field differs from the loaded rule. Example: the
     * loaded rule has email "a, b", Keep and enabled; deleting b joins to "a", which differs, so
     * the result is true. With no loaded rule, the button shows exactly when forwarding is
     * enabled.
     */
    private suspend fun validateForwardData() {
        val isChangeData = forwardRuleData.value?.rule?.let {
            val forwardingEmails = forwardingAddressList.value.joinToString(", ")

            val forwardingOption = if (forwardingKeep.value) {
                RendaVanForwardRuleOption.Keep
            } else {
                RendaVanForwardRuleOption.Delete
            }

            it.email != forwardingEmails ||
                    it.option != forwardingOption ||
                    it.enable != enabledForwarding.value
        } ?: enabledForwarding.value

        _showSaveButton.emit(isChangeData)
    }

    override fun saveForwardingSettings() {
        coroutineScope.launch {
            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.saving))

            val ruleData = forwardRuleData.value
            // There are three paths. With no rule yet, it creates one, even from an empty list.
            // With a rule and at least one address, it updates the rule by its id. With a rule and
            // an emptied list, it deletes the rule whatever the enabled flag says.
            if (ruleData == null) {
                val interactor = CreateForwardRuleInteractor(ServiceLocator)
                val data = RendaVanForwardRuleData(
                    email = forwardingAddressList.value.joinToString(", "),
                    option = if (forwardingKeep.value) {
                        RendaVanForwardRuleOption.Keep
                    } else {
                        RendaVanForwardRuleOption.Delete
                    },
                    enable = _enabledForwarding.value,
                )
                val createRuleData = interactor.executeSync(data)
                // A null result leaves forwardRuleData unset, so the next save tries to create the
                // rule again.
                if (createRuleData != null) {
                    forwardRuleData.emit(createRuleData)
                }
            } else if (forwardingAddressList.value.isNotEmpty()) {
                val data = RendaVanForwardRuleData(
                    email = forwardingAddressList.value.joinToString(", "),
                    option = if (forwardingKeep.value) {
                        RendaVanForwardRuleOption.Keep
                    } else {
                        RendaVanForwardRuleOption.Delete
                    },
                    enable = enabledForwarding.value,
                )
                val interactor = UpdateForwardRuleInteractor(ServiceLocator)
                val updateRuleData = interactor.executeSync(
                    UpdateForwardRuleInteractor.Param(
                        id = ruleData.id,
                        data = data,
                    )
                )

                if (updateRuleData != null) {
                    forwardRuleData.emit(updateRuleData)
                }
            } else {
                val interactor = DeleteForwardRuleInteractor(ServiceLocator)
                // After a successful delete, the refresh finds no rule and sets the enabled flag
                // to false.
                val isDelete = interactor.executeSync(ruleData.id)
                if (isDelete) {
                    forwardRuleData.emit(null)
                    refreshForwardingStatus()
                }
            }

            // Runs on every path, including a null or false interactor result. In those cases the
            // edited flows keep their values while forwardRuleData still holds the old rule, and
            // the button stays hidden until the next edit reruns validateForwardData.
            _showSaveButton.emit(false)
            _progressDialog.value = ProgressDialogState.Done
        }
    }
}
