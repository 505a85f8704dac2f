/*
 * Backs a dialog that adds or edits a send-as alias for one account. Each form field lives in a
 * private MutableStateFlow and is exposed read-only, and most field updates recompute isEnabled
 * through checkValid. Init prefills the fields from the given SendMailAs; a null one means a new
 * alias that starts with only the account's domain. saveAlias picks one of four paths: external
 * aliases go through SendMailAsManageInteractor with an encrypted password, and internal ones go
 * through CreateAliasesInteractor or UpdateAliasesInteractor and then a mailbox info refresh. Each
 * path shows a progress state, then either calls onDismissed or raises isErrorAlert.
 */
package so.rework.app.ui.screens.settings.accounts.alias

import androidx.compose.runtime.internal.StabilityInferred
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.account.SendMailAsManageInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.CreateAliasesInteractor
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.RefreshMailboxInfoInteractor
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.UpdateAliasesInteractor
import com.ninefolders.hd3.domain.model.SecurePassword
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.EmailAddressValidator
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.screens.base.BaseComponent

/**
 * sendMailAs picks the mode: null creates a new alias, and otherwise its subtype decides which
 * fields are prefilled and how the alias is saved. isExternalAlias only seeds the initial external
 * flag.
 */
@StabilityInferred(parameters = 0)
class DefaultAddAliasComponent(
    componentContext: ComponentContext,
    private val account: Account,
    private val sendMailAs: SendMailAs?,
    isExternalAlias: Boolean,
    private val onDismissed: () -> Unit
) : BaseComponent(componentContext), AddAliasComponent {

    private val emailValidator = EmailAddressValidator()

    /**
     * Hide while idle; each save path sets its own value so the UI can tell which operation is
     * running.
     */
    private val _isShowProgress = MutableStateFlow(ShowUiProgress.Hide)
    override val isShowProgress: StateFlow<ShowUiProgress> = _isShowProgress.asStateFlow()

    /**
     * Set to true after a failed save and reset by onDismissErrorDialog.
     */
    private val _isErrorAlert = MutableStateFlow(false)
    override val isErrorAlert: StateFlow<Boolean> = _isErrorAlert.asStateFlow()
    /**
     * changeExternalInput can turn this on; no method here sets it back to false.
     */
    private val _isExternal = MutableStateFlow(isExternalAlias)
    override val isExternal: StateFlow<Boolean> = _isExternal.asStateFlow()

    /**
     * Fixed at construction; true whenever an existing alias was passed in.
     */
    private val _isEdit = MutableStateFlow(sendMailAs != null)
    override val isEdit: StateFlow<Boolean> = _isEdit.asStateFlow()
    private val _name = MutableStateFlow("")
    override val name: StateFlow<String> = _name.asStateFlow()

    private val _emailAddress = MutableStateFlow("")
    override val emailAddress: StateFlow<String> = _emailAddress.asStateFlow()

    private val _domain = MutableStateFlow("")
    override val domain: StateFlow<String> = _domain.asStateFlow()

    // External
    private val _password = MutableStateFlow("")
    override val password: StateFlow<String> = _password.asStateFlow()

    private val _serverAddress = MutableStateFlow("")
    override val serverAddress: StateFlow<String> = _serverAddress.asStateFlow()

    /**
     * Starts at the SSL port so that it matches the default security type set just below.
     */
    private val _port = MutableStateFlow(SecurityType.SSL.toSmtpPort())
    override val port: StateFlow<Int> = _port.asStateFlow()

    private val _securityType = MutableStateFlow(SecurityType.SSL)
    override val securityType: StateFlow<SecurityType> = _securityType.asStateFlow()

    /**
     * Stays null until the user types a value; on the edit path an empty string is turned back
     * into null before saving.
     */
    private val _replyTo = MutableStateFlow<String?>(null)
    override val replyTo: StateFlow<String?> = _replyTo.asStateFlow()

    // Valid
    private val _isEnabled = MutableStateFlow(false)
    override val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    init {
        coroutineScope.launch {
            when (sendMailAs) {
                is SendMailAs.Default -> {
                    // Nothings
                }

                is SendMailAs.External -> {
                    _name.value = sendMailAs.name
                    _emailAddress.value = sendMailAs.emailAddress
                    // The stored password is decrypted with the same cypher saveAlias uses to
                    // encrypt it; a null result becomes an empty field.
                    _password.value =
                        sendMailAs.password.getData(ServiceLocator.getNFMCypher()) ?: ""
                    _serverAddress.value = sendMailAs.serverAddress
                    _port.value = sendMailAs.port
                    // Maps the stored integer code to a SecurityType. This is the reverse of the
                    // mapping in saveAlias, and any code outside 0–4 throws.
                    _securityType.value = when (sendMailAs.securityType) {
                        0 -> SecurityType.None
                        1 -> SecurityType.SSL
                        2 -> SecurityType.SSLAcceptAll
                        3 -> SecurityType.StartTLS
                        4 -> SecurityType.StartTLSAcceptAll
                        else -> throw NPDebug.shouldNotBeHere()
                    }
                    _replyTo.value = sendMailAs.replyTo
                    // Recomputed here so that a prefilled edit form can be saved without further
                    // input.
                    checkValid()
                }
                is SendMailAs.Internal -> {
                    _name.value = sendMailAs.name
                    val address = sendMailAs.emailAddress.split("@")
                    _emailAddress.value = address[0]
                    _domain.value = "@" + address[1]
                    checkValid()
                }
                is SendMailAs.Group -> {
                    // Group aliases cannot be opened in this form.
                    throw NPDebug.shouldNotBeHere()
                }

                null -> {
                    val address = account.emailAddress.split("@")
                    _domain.emit("@" + address[1])
                }
            }
        }
    }

    /**
     * Recomputes enablement because the external rules need more fields than the internal ones.
     */
    override fun changeExternalInput() {
        coroutineScope.launch {
            _isExternal.emit(true)
            checkValid()
        }
    }

    override fun updateName(name: String) {
        // The value is emitted before checkValid runs in the same coroutine, so validation reads
        // the new value. The other update methods follow the same order.
        coroutineScope.launch {
            _name.emit(name)
            checkValid()
        }
    }

    override fun updateEmailAddress(emailAddress: String) {
        coroutineScope.launch {
            _emailAddress.emit(emailAddress)
            checkValid()
        }
    }

    override fun updatePassword(password: String) {
        coroutineScope.launch {
            _password.emit(password)
            checkValid()
        }
    }

    override fun updateServerAddress(serverAddress: String) {
        coroutineScope.launch {
            _serverAddress.emit(serverAddress)
            checkValid()
        }
    }

    override fun updatePort(port: Int) {
        coroutineScope.launch {
            _port.emit(port)
            checkValid()
        }
    }

    /**
     * Changing the security type also resets the port to that type's SMTP port, which replaces any
     * port the user typed.
     */
    override fun updateSecurityType(securityType: SecurityType) {
        coroutineScope.launch {
            _securityType.emit(securityType)
            _port.emit(securityType.toSmtpPort())
        }
    }

    /**
     * The reply-to value plays no part in checkValid.
     */
    override fun updateReplyTo(replyTo: String) {
        coroutineScope.launch {
            _replyTo.emit(replyTo)
        }
    }

    private suspend fun checkValid() {
        if (isExternal.value) {
            _isEnabled.emit(
                name.value.isNotEmpty()
                        && emailValidator.isValid(emailAddress.value)
                        && password.value.isNotEmpty()
                        && serverAddress.value.isNotEmpty()
                        && port.value > 0
            )
        } else {
            _isEnabled.emit(
                name.value.isNotEmpty()
                        && emailValidator.isValid("" + emailAddress.value + domain.value)
            )
        }
    }

    /**
     * A new interactor is built for each call, scoped to account.id, and its Boolean result
     * decides between dismissing and showing the error.
     */
    private fun onCreateExternalAlias(param: SendMailAsManageInteractor.Param) {
        coroutineScope.launch {
            _isShowProgress.emit(ShowUiProgress.CreateExternalAlias)
            val sendMailAsManageInteractor =
                SendMailAsManageInteractor(ServiceLocator, account.id)
            val isSuccess = sendMailAsManageInteractor
                .create(param)
            _isShowProgress.emit(ShowUiProgress.Hide)
            if (isSuccess) {
                onDismissed.invoke()
            } else {
                _isErrorAlert.emit(true)
            }
        }
    }

    /**
     * On success the mailbox info is refreshed before dismissing. The finally block hides the
     * progress even if an interactor throws.
     */
    private fun onCreateInternalAlias(param: CreateAliasesInteractor.Param) {
        coroutineScope.launch {
            _isShowProgress.emit(ShowUiProgress.CreateInternalAlias)

            try {
                val result = CreateAliasesInteractor(ServiceLocator)
                    .executeSync(param)

                if (result) {
                    RefreshMailboxInfoInteractor(ServiceLocator).executeSync(Unit)
                    onDismissed.invoke()
                } else {
                    _isErrorAlert.emit(true)
                }
            } finally {
                _isShowProgress.emit(ShowUiProgress.Hide)
            }
        }
    }

    /**
     * Updates the existing alias by its id with the edited field values.
     */
    private fun onUpdateExternalAlias(id: Long, param: SendMailAsManageInteractor.Param) {
        coroutineScope.launch {
            _isShowProgress.emit(ShowUiProgress.UpdateExternalAlias)
            val sendMailAsManageInteractor =
                SendMailAsManageInteractor(ServiceLocator, account.id)
            val isSuccess = sendMailAsManageInteractor
                .update(id, param)
            _isShowProgress.emit(ShowUiProgress.Hide)
            if (isSuccess) {
                onDismissed.invoke()
            } else {
                _isErrorAlert.emit(true)
            }
        }
    }

    private fun onUpdateInternalAlias(param: UpdateAliasesInteractor.Param) {
        coroutineScope.launch {
            _isShowProgress.emit(ShowUiProgress.UpdateInternalAlias)
            try {
                val result = UpdateAliasesInteractor(ServiceLocator)
                    .executeSync(param)

                if (result) {
                    RefreshMailboxInfoInteractor(ServiceLocator).executeSync(Unit)
                    onDismissed.invoke()
                } else {
                    _isErrorAlert.emit(true)
                }
            } finally {
                _isShowProgress.emit(ShowUiProgress.Hide)
            }
        }
    }

    /**
     * For a new alias isExternal picks the path. For an existing alias the SendMailAs subtype
     * picks it, and isExternal is not read.
     */
    override fun saveAlias() {
        if (sendMailAs == null) {
            if (isExternal.value) {
                // The password is encrypted into a SecurePassword with the same cypher that init
                // uses to decrypt it.
                val password = SecurePassword.create(ServiceLocator.getNFMCypher(), password.value)
                val securityType = when (securityType.value) {
                    SecurityType.None -> 0
                    SecurityType.SSL -> 1
                    SecurityType.SSLAcceptAll -> 2
                    SecurityType.StartTLS -> 3
                    SecurityType.StartTLSAcceptAll -> 4
                }
                val param = SendMailAsManageInteractor.Param(
                    name.value, emailAddress.value, password,
                    serverAddress.value, port.value, securityType, replyTo.value
                )

                onCreateExternalAlias(param)
            } else {
                // The local part and the domain are joined into the full address before creation.
                val param = CreateAliasesInteractor.Param(
                    name.value, "" + emailAddress.value + domain.value, true
                )

                onCreateInternalAlias(param)
            }
        } else {
            when (sendMailAs) {
                is SendMailAs.Default -> {
                    throw NPDebug.shouldNotBeHere()
                }

                is SendMailAs.External -> {
                    val password = SecurePassword.create(ServiceLocator.getNFMCypher(), password.value)
                    val securityType = when (securityType.value) {
                        SecurityType.None -> 0
                        SecurityType.SSL -> 1
                        SecurityType.SSLAcceptAll -> 2
                        SecurityType.StartTLS -> 3
                        SecurityType.StartTLSAcceptAll -> 4
                    }
                    // An empty reply-to becomes null, while the create path above passes
                    // replyTo.value as it is.
                    val replyTo = replyTo.value?.takeIf { it.isNotEmpty() }

                    val param = SendMailAsManageInteractor.Param(
                        name.value, emailAddress.value, password, serverAddress.value,
                        port.value, securityType, replyTo
                    )

                    onUpdateExternalAlias(sendMailAs.id, param)
                }

                is SendMailAs.Internal -> {
                    // An internal alias must carry a serverId; the !! throws if it is null.
                    val param = UpdateAliasesInteractor.Param(
                        sendMailAs.serverId!!.toLong(), name.value,
                        "" + emailAddress.value + domain.value, true
                    )

                    onUpdateInternalAlias(param)
                }

                is SendMailAs.Group -> {
                    throw NPDebug.shouldNotBeHere()
                }
            }
        }
    }

    override fun onDismissErrorDialog() {
        coroutineScope.launch {
            // Only clears the error flag; the form keeps its values so the user can retry.
            _isErrorAlert.emit(false)
        }
    }

    override fun onDismissClicked() {
        // Closes without saving anything.
        onDismissed.invoke()
    }
}
