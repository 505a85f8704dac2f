/*
 * Implements the basic setup step over the one AccountEntity taken from SetupData. The form is
 * seeded from that account and the auto-detect data. Each form update recomputes whether Next is
 * enabled, and validation runs on the IO dispatcher. onNext launches one setup job and cancels any
 * earlier one; onCancel stops that job before the base cancel runs. onManual prepares the
 * account's receive host and hands the account to setServerType.
 */
package so.rework.app.ui.screens.account.setup.basic

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.device.EasDevice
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
import so.rework.app.data.manager.EmailAddressValidator
import so.rework.app.extension.toServerType
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.model.SetupData
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.windows.AppRouter

class DefaultBasicAccountComponent(
    componentContext: ComponentContext,
    val setupData: SetupData,
    internal val appRouter: AppRouter,
    override val onBack: (() -> Unit)?,
    internal val onNext: (AccountEntity, PolicyEntity?) -> Unit,
    private val setServerType: (ServerType, AccountEntity) -> Unit,
    private val helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), BasicAccountComponent, HelpSetupComponent by helpComponent {

    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    internal val account: AccountEntity = setupData.account
    /**
     * The auto-detected server type is used when detection produced one; otherwise the step
     * assumes IMAP.
     */
    internal val serverType: ServerType = setupData.autoDetect?.serverType?.toServerType() ?: ServerType.IMAP

    private val validateInteractor = AccountSetupValidateInteractor(ServiceLocator)
    private val emailValidator = EmailAddressValidator()
    /**
     * The running onNext job, kept so a later Next or a cancel can stop it.
     */
    private var job: Job? = null

    /**
     * The device id comes from the saved receive host when it is set and not blank, otherwise from
     * EasDevice. The password always starts empty, so Next starts disabled.
     */
    private val _uiState = MutableStateFlow(
        BasicAccountComponent.UiState(
            serverType = serverType,
            deviceId = account.hostAuthRecv?.tempDeviceId.takeUnless { it.isNullOrBlank() }
                ?: EasDevice.get(ServiceLocator).getDeviceId(ServiceLocator.context),
            emailAddress = setupData.emailAddress,
            loginId = account.hostAuthRecv?.loginId.orEmpty(),
            password = "",
        )
    )
    override val uiState: StateFlow<BasicAccountComponent.UiState> = _uiState.asStateFlow()

    private val _continueEnable = MutableStateFlow(false)
    override val continueEnable: StateFlow<Boolean> = _continueEnable.asStateFlow()

    override fun onNext() {
        // Does nothing while the form is invalid, even when called from outside the view.
        if (!_continueEnable.value) return
        // Cancelling before launching keeps at most one job from this component alive. Two quick
        // calls leave only the second job running.
        job?.cancel()
        job = coroutineScope.launch(block = DefaultBasicAccountComponentOnNextClosure(this))
    }

    override fun onManual() {
        // Makes sure the account has a receive host. The protocol is filled from the server type
        // only when none is set, so an existing protocol is kept.
        accountRepository.getOrCreateHostAuthRecv(account).also {
            if (it.protocol.isNullOrBlank()) it.protocol = serverType.protocolType
        }
        // Copies the typed address into the account before handing the account to setServerType.
        account.emailAddress = _uiState.value.emailAddress
        setServerType(serverType, account)
    }

    override fun onCancel() {
        job?.cancel()
        job = null
        super.onCancel()
    }

    override fun updateState(state: BasicAccountComponent.UiState, checkValid: Boolean) {
        _uiState.value = state
        // Next needs a valid address and a non-empty password. A valid address with password "x"
        // enables it; the same address with an empty password disables it.
        _continueEnable.value = emailValidator.isValid(state.emailAddress) && state.password.isNotEmpty()
    }

    /**
     * Runs the validate interactor with Mode.Both on the IO dispatcher and suspends the caller
     * until the result is ready.
     */
    internal suspend fun validateAccount(account: AccountEntity): ValidateResult =
        withContext(Dispatchers.IO) {
            validateInteractor.invoke(
                AccountSetupValidateInteractor.Param(account, AccountSetupValidateInteractor.Mode.Both)
            )
        }

    /**
     * Runs after every property initializer above it, so continueEnable reflects the initial form.
     * With the empty starting password, continueEnable is false.
     */
    init {
        updateState(_uiState.value, true)
    }
}
