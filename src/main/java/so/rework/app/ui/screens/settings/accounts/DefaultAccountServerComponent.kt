/*
 * Backs the account server settings screen by loading one account, choosing which settings child
 * to show, and holding editable incoming and outgoing server fields. At creation the init block
 * loads the account on the IO dispatcher, then moves a Decompose stack from Loading to a child
 * picked by the account's type. Every field edit goes through updateIncomingInfo or
 * updateOutgoingInfo, which store the new state and re-run validateInfo to publish needSaved.
 * Saving, OAuth re-authentication and app-password generation run as coroutines on the component
 * scope and report through the inherited progress and error dialog states. accountEntity is
 * lateinit, so everything that reads it must run after the initial load.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saving

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.data.interactor.account.EditAccountInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.extension.getDomain
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.ChangePasswordInteractor
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.ValidateResult
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import com.ninefolders.hd3.domain.repository.AccountRepository

import java.security.SecureRandom

import kotlin.random.asKotlinRandom

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.mail.EditOAuthAuthenticator
import so.rework.app.ui.windows.AppRouter

class DefaultAccountServerComponent(
    componentContext: ComponentContext,
    accountId: Long,
    private val appRouter: AppRouter,
    val onRemoveAccount: (AccountEntity) -> Unit
) : BaseComponent(componentContext), AccountServerComponent {

    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val validateInteractor = AccountSetupValidateInteractor(ServiceLocator)
    private val editAccountInteractor = EditAccountInteractor(ServiceLocator)
    /**
     * Assigned during the initial load in init; reading it earlier, including through the lazy
     * authenticator or onRemoveAccount, throws UninitializedPropertyAccessException.
     */
    internal lateinit var accountEntity: AccountEntity

    /**
     * Built on first use only, because its constructor reads accountEntity.toUiMapper(), which
     * needs the loaded account.
     */
    private val oAuthAuthenticator: EditOAuthAuthenticator by lazy {
        EditOAuthAuthenticator(
            appRouter,
            coroutineScope,
            accountEntity.toUiMapper(),
            this,
            accountRepository,
            editAccountInteractor,
            validateInteractor,
            DefaultAccountServerComponentOAuthAuthenticatorClosure2x1(this)
        )
    }

    internal var _accountEmail = MutableStateFlow("")
    override val accountEmail: StateFlow<String> = _accountEmail.asStateFlow()

    /**
     * True only while validateInfo passed on the most recent incoming or outgoing update.
     */
    internal val _needSaved = MutableStateFlow(false)


    override val needSaved = _needSaved.asStateFlow()
    internal val navigation = StackNavigation<ServerSettingConfig>()

    /**
     * serializer = null means the stack configuration is not saved and restored with component
     * state, so it always rebuilds from Loading.
     */
    private val stack =
        childStack(
            source = navigation,
            initialConfiguration = ServerSettingConfig.Loading,
            serializer = null,
            childFactory = DefaultAccountServerComponentStackClosure(this)
        )

    override val childStack: Value<ChildStack<*, ServerSettingConfig>> = stack

    /**
     * The child instance is the config itself, so each stack entry carries only its configuration.
     */
    internal fun child(
        config: ServerSettingConfig,
        componentContext: ComponentContext
    ): ServerSettingConfig {
        return config
    }

    /**
     * Port -1 marks an unset port, which validateInfo rejects, so needSaved stays false until real
     * settings arrive.
     */
    internal var _incomingState = MutableStateFlow(
        AccountServerComponent.IncomingSettingState(
            "",
            "".toSecureString(),
            "",
            -1,
            SecurityType.SSL,
            true,
            ""
        )
    )

    override val incomingState = _incomingState.asStateFlow()

    internal val _outgoingState = MutableStateFlow(
        AccountServerComponent.OutgoingSettingState(
            "",
            "",
            "".toSecureString(),
            SecurityType.SSL,
            -1
        )
    )

    override val outgoingState = _outgoingState.asStateFlow()

    private val passwordLength = 16
    /**
     * 26 upper, 26 lower and 10 digit characters, all distinct, so the set holds 62 characters.
     */
    private val passwordCharacterSet = (('A'..'Z').joinToString("") + ('a'..'z').joinToString("") + ('0'..'9').joinToString(""))
        .toSet()

    private val _generatePassword = MutableStateFlow("")
    override val generatePassword = _generatePassword.asStateFlow()

    private val _doGenerate = MutableStateFlow(false)
    override val doGenerate = _doGenerate.asStateFlow()

    private val openUrlInBrowserUseCase =
        OpenUrlInBrowserUseCase(
            OpenPathInSystemUseCase(ServiceLocator.shellManager)
        )

    init {
        coroutineScope.launch {
            // The branches below read accountEntity, so this IO block must have assigned it before
            // returning.
            withContext(Dispatchers.IO, DefaultAccountServerComponentClosure1x1(this@DefaultAccountServerComponent, accountId))
            // Order matters: an account matching several checks takes the first one, so
            // isRendaVanServer wins over isGmailProtocolType. Each bringToFront puts the chosen
            // config on top of Loading.
            if (accountEntity.isRendaVanServer) {
                navigation.bringToFront(ServerSettingConfig.OfficeNextConfig(accountEntity.isCompliance))
            } else if (accountEntity.isGmailProtocolType) {
                navigation.bringToFront(ServerSettingConfig.GoogleWorkspaceSettingConfig)
            } else if (accountEntity.protocolType == 1) {
                // For protocolType 1 the next step runs as a separate coroutine rather than a
                // direct navigation call.
                coroutineScope.launch(block = DefaultAccountServerComponentClosure1x2(this@DefaultAccountServerComponent))
            } else {
                navigation.bringToFront(ServerSettingConfig.ExchangeSettingConfig)
            }
        }
    }

    internal suspend fun getIncomingSetting(account: AccountEntity): AccountServerComponent.IncomingSettingState {
        return withContext(Dispatchers.IO) {
            val recvAuth: HostAuthEntity = accountRepository.getOrCreateHostAuthRecv(account)

            // Bit 1 is tested before bit 2, so flags 3 yields SSL. Bit 8 picks the AcceptAll
            // variant: flags 9 gives SSLAcceptAll, flags 10 gives StartTLSAcceptAll, and flags 0
            // gives None.
            val securityType = when {
                recvAuth.flags and 1 != 0 -> {
                    if (recvAuth.flags and 8 != 0) {
                        SecurityType.SSLAcceptAll
                    } else {
                        SecurityType.SSL
                    }
                }
                recvAuth.flags and 2 != 0 -> {
                    if (recvAuth.flags and 8 != 0) {
                        SecurityType.StartTLSAcceptAll
                    } else {
                        SecurityType.StartTLS
                    }
                }
                else -> {
                    SecurityType.None
                }
            }

            // A stored port of 0 or below is treated as unset, and the default comes from the
            // security type and the account's server type.
            val port = if (recvAuth.port > 0) {
                recvAuth.port
            } else {
                securityType.toPort(accountEntity.serverType!!)
            }

            // Bit 0x40 of the same flags word carries the append-domain option, separate from the
            // security bits.
            val appendDomain = recvAuth.flags and 0x40 != 0

            AccountServerComponent.IncomingSettingState(
                recvAuth.loginId,
                recvAuth.password ?: "".toSecureString(),
                recvAuth.address ?: account.emailAddress.getDomain() ?: "",
                port,
                securityType,
                appendDomain,
                recvAuth.domain ?: ""
            )
        }
    }

    internal suspend fun getOutgoingSetting(account: AccountEntity): AccountServerComponent.OutgoingSettingState {
        return withContext(Dispatchers.IO) {
            val sentAuth: HostAuthEntity = accountRepository.getOrCreateHostAuthSend(account)
            // The non-null assertion throws if the account has no email address.
            val emailAddress = account.emailAddress!!

            val securityType = when {
                sentAuth.flags and 1 != 0 -> {
                    if (sentAuth.flags and 8 != 0) {
                        SecurityType.SSLAcceptAll
                    } else {
                        SecurityType.SSL
                    }
                }
                sentAuth.flags and 2 != 0 -> {
                    if (sentAuth.flags and 8 != 0) {
                        SecurityType.StartTLSAcceptAll
                    } else {
                        SecurityType.StartTLS
                    }
                }
                else -> {
                    SecurityType.None
                }
            }

            val port = if (sentAuth.port > 0) {
                sentAuth.port
            } else {
                // Unlike the incoming path, the default port depends only on the security type.
                securityType.toSmtpPort()
            }

            AccountServerComponent.OutgoingSettingState(
                sentAuth.loginId,
                sentAuth.address ?: emailAddress.getDomain() ?: "",
                sentAuth.password ?: "".toSecureString(),
                securityType,
                port
            )
        }
    }

    override fun updateIncomingInfo(info: AccountServerComponent.IncomingSettingState) {
        coroutineScope.launch {
            // Setting a MutableStateFlow value is synchronous, so validateInfo on the next line
            // already sees this new state.
            _incomingState.emit(info)
            if (validateInfo()) {
                _needSaved.emit(true)
            } else {
                _needSaved.emit(false)
            }
        }
    }

    override fun updateOutgoingInfo(info: AccountServerComponent.OutgoingSettingState) {
        coroutineScope.launch {
            _outgoingState.emit(info)
            if (validateInfo()) {
                _needSaved.emit(true)
            } else {
                _needSaved.emit(false)
            }
        }
    }

    override fun validateInfo(): Boolean {
        val inComing = incomingState.value
        val outgoing = outgoingState.value
        // The incoming login id is not checked here, while the outgoing one below must be
        // non-empty; a null outgoing login id also fails.
        if (inComing.password.isEmpty() || inComing.serverAddress.isEmpty() || inComing.port == -1) {
            return false
        }

        if (outgoing.loginId.isNullOrEmpty() || outgoing.password.isEmpty() || outgoing.serverAddress.isEmpty() || outgoing.port == -1) {
            return false
        }
        return true
    }

    override fun oauthServerSettings() {
        LogTimber.i("[ReauthDbg] oauthServerSettings clicked (settings verify path)")
        // Catching Throwable keeps a failure inside processOAuth from escaping the launched
        // coroutine; it is only logged.
        coroutineScope.launch {
            try {
                oAuthAuthenticator.processOAuth()
            } catch (t: Throwable) {
                LogTimber.wtf(t, "[ReauthDbg] settings processOAuth threw out of launch")
            }
        }
    }

    override fun saveServerSettings() {
        coroutineScope.launch(block = DefaultAccountServerComponentSaveServerSettingsClosure(this))
    }

    /**
     * Runs the interactor on the IO dispatcher with Mode.Both, so the result covers both
     * directions rather than one.
     */
    internal suspend fun validateAccount(account: AccountEntity): ValidateResult {
        val param = AccountSetupValidateInteractor.Param(
            account,
            AccountSetupValidateInteractor.Mode.Both,
            true
        )
        return withContext(Dispatchers.IO) {
            validateInteractor.invoke(param)
        }
    }

    /**
     * No dispatcher switch here, so the edit runs on whatever context the caller uses.
     */
    internal suspend fun editAccount(
        account: AccountEntity,
        hostAuthRecv: HostAuthEntity,
        hostAuthSend: HostAuthEntity
    ) {
        editAccountInteractor.invoke(account, hostAuthRecv, hostAuthSend)
    }

    /**
     * Draws 16 characters independently from the 62-character set using a SecureRandom source,
     * about 16 × log2(62) ≈ 95 bits. doGenerate is set true only after the password has been
     * published.
     */
    override fun generatorPassword() {
        coroutineScope.launch {
            val random = SecureRandom().asKotlinRandom()
            val randomPassword = (1..passwordLength)
                .map { passwordCharacterSet.random(random) }
                .joinToString("")

            _generatePassword.emit(randomPassword)
            _doGenerate.emit(true)
        }
    }

    override fun saveAppPassword() {
        coroutineScope.launch {
            // The progress dialog is set before the call and cleared in finally, so it closes on
            // success, on failure and on exception.
            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.saving), null, false)
            try {
                val changePasswordInteractor = ChangePasswordInteractor(ServiceLocator)
                val param = ChangePasswordInteractor.Param("", generatePassword.value)
                val result = changePasswordInteractor.executeSync(param)
                // A false result and a thrown exception are handled the same way, with exception
                // type 0.
                if (result) {
                    _doGenerate.emit(false)
                } else {
                    showAppPasswordFailed(0)
                }
            } catch (e: Exception) {
                showAppPasswordFailed(0)
            } finally {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    /**
     * Clears the generated password and the doGenerate flag before showing the error, so the UI
     * leaves the generation state.
     */
    private suspend fun showAppPasswordFailed(exceptionType: Int) {
        _generatePassword.emit("")
        _doGenerate.emit(false)
        _errorDialog.value = ErrorDialogState.createState(MessagingException(exceptionType)).toError()
    }


    override fun onRemoveAccount() {
        // Passes the loaded account to the callback supplied by the parent.
        onRemoveAccount.invoke(accountEntity)
    }

    override fun openOfficeNEXTSafebox() {
        // Opens a fixed address in the system browser through the shell-backed use case.
        openUrlInBrowserUseCase.invoke("https://app.securevault.example/")
    }
}
