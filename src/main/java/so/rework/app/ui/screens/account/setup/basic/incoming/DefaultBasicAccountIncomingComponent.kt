/*
 * Drives the incoming-server step of basic account setup. It seeds an editable form state from the
 * setup config and recomputes whether Next is allowed on every edit. On Next it launches a
 * validation job with a snapshot of the form. The view reads uiState and continueEnable and writes
 * back only through updateState, so the two flows stay in step. A new Next or onCancel cancels any
 * earlier job before going on.
 */
package so.rework.app.ui.screens.account.setup.basic.incoming

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.model.ValidateResult
import com.ninefolders.hd3.domain.repository.AccountRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.account.setup.DefaultAccountSetupComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.windows.AppRouter

class DefaultBasicAccountIncomingComponent(
    componentContext: ComponentContext,
    internal val appRouter: AppRouter,
    account: DefaultAccountSetupComponent.Config.Incoming,
    internal val onNext: (AccountEntity, PolicyEntity?) -> Unit,
    override val onBack: () -> Unit,
    private val helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), BasicAccountIncomingComponent, HelpSetupComponent by helpComponent {

    /**
     * The entity carried in the config; the constructor parameter of the same name is the config
     * itself.
     */
    internal val account: AccountEntity = account.account
    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val validateInteractor = AccountSetupValidateInteractor(ServiceLocator)
    /**
     * The running Next job, or null; kept so a repeated Next or a cancel can stop it.
     */
    private var job: Job? = null

    /**
     * A missing login id falls back to the email address and a missing password to empty, so the
     * form starts with the login filled.
     */
    private val _uiState = MutableStateFlow(
        account.info.let { info ->
            BasicAccountIncomingComponent.UiState(
                serverType = account.serverType,
                emailAddress = info.emailAddress,
                loginId = info.loginId ?: info.emailAddress,
                password = info.password.value.orEmpty(),
                serverAddress = info.serverAddress,
                securityType = info.securityType,
                port = info.port,
                imapPrefix = info.imapPrefix,
                autoImapPrefix = info.autoImapPrefix,
            )
        }
    )
    override val uiState: StateFlow<BasicAccountIncomingComponent.UiState> = _uiState.asStateFlow()

    /**
     * Evaluated from the seeded state, so Next is correct before any edit.
     */
    private val _continueEnable = MutableStateFlow(isValid(_uiState.value))
    override val continueEnable: StateFlow<Boolean> = _continueEnable.asStateFlow()

    override fun updateState(state: BasicAccountIncomingComponent.UiState) {
        _uiState.value = state
        _continueEnable.value = isValid(state)
    }

    override fun onNext() {
        if (!_continueEnable.value) return
        job?.cancel()
        // The state is read here, so the launched block works on the form as it was at the click;
        // later edits do not reach it.
        job = coroutineScope.launch(block = DefaultBasicAccountIncomingComponentOnNextClosure(this, _uiState.value))
    }

    override fun onCancel() {
        job?.cancel()
        job = null
        super.onCancel()
    }

    /**
     * Runs the incoming-mode check on the IO dispatcher and suspends the caller until it returns.
     */
    internal suspend fun validateAccount(account: AccountEntity): ValidateResult =
        withContext(Dispatchers.IO) {
            validateInteractor.invoke(
                AccountSetupValidateInteractor.Param(account, AccountSetupValidateInteractor.Mode.Incoming)
            )
        }

    /**
     * Whitespace counts as blank for server and login but not for the password. Example: server
     * "imap.host", login "me", password " " and port 993 pass; the same with port 0 or 70000 fail.
     */
    private fun isValid(state: BasicAccountIncomingComponent.UiState): Boolean =
        state.serverAddress.isNotBlank() && state.loginId.isNotBlank() && state.password.isNotEmpty() &&
            state.port in 1..65535
}
