/*
 * Holds the server settings form of an account migration and decides when it can be saved. Each
 * update method stores its value, trimming the address fields, and then recomputes saveEnable.
 * onSave launches its save closure in the component's coroutine scope only when saveEnable is
 * true. The two closures below are steps of saving: one validates the incoming server through
 * AccountSetupValidateInteractor, and one calls the owner's onSaved.
 */
package so.rework.app.ui.screens.settings.accounts.migration

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.ValidateResult
import com.ninefolders.hd3.domain.repository.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.base.BaseComponent

class DefaultAccountMigrationServerSettingComponent(
    componentContext: ComponentContext,
    emailAddress: String,
    internal val onSaved: () -> Unit,
) : BaseComponent(componentContext), AccountMigrationServerSettingComponent {

    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository

    private val _emailAddress = MutableStateFlow(emailAddress)
    override val emailAddress: StateFlow<String> = _emailAddress.asStateFlow()
    private val _password = MutableStateFlow("")
    override val password: StateFlow<String> = _password.asStateFlow()
    private val _serverAddress = MutableStateFlow("")
    override val serverAddress: StateFlow<String> = _serverAddress.asStateFlow()
    private val _securityType = MutableStateFlow(SecurityType.SSL)
    override val securityType: StateFlow<SecurityType> = _securityType.asStateFlow()
    /**
     * Starts from the SSL port for imap, matching the initial security type.
     */
    private val _port = MutableStateFlow(SecurityType.SSL.toPort("imap"))
    override val port: StateFlow<Int> = _port.asStateFlow()
    private val _saveEnable = MutableStateFlow(false)
    override val saveEnable: StateFlow<Boolean> = _saveEnable.asStateFlow()

    /**
     * Address fields are trimmed; the password is stored as typed.
     */
    override fun updateEmailAddress(value: String) { _emailAddress.value = value.trim(); validate() }
    override fun updatePassword(value: String) { _password.value = value; validate() }
    override fun updateServerAddress(value: String) { _serverAddress.value = value.trim(); validate() }
    override fun updateSecurityType(value: SecurityType) {
        _securityType.value = value
        // Changing security replaces any port entered by hand with that type's port.
        _port.value = value.toPort("imap")
        validate()
    }
    override fun updatePort(value: Int) { _port.value = value; validate() }

    override fun onSave() {
        // Calls while the form is incomplete do nothing.
        if (!_saveEnable.value) return
        coroutineScope.launch(block = DefaultAccountMigrationServerSettingComponentOnSaveClosure(this))
    }

    private fun validate() {
        _saveEnable.value = _emailAddress.value.contains('@') && _password.value.isNotEmpty() &&
            _serverAddress.value.isNotBlank() && _port.value in 1..65535
    }
}

/** Checks the entered IMAP server before the migration is created. */
internal class DefaultAccountMigrationServerSettingComponentOnSaveResultClosure1x1(
    private val interactor: AccountSetupValidateInteractor,
    private val account: AccountEntity,
) : suspend (CoroutineScope) -> ValidateResult {
    /**
     * Only the incoming side is checked, with Mode.Incoming.
     */
    override suspend fun invoke(scope: CoroutineScope): ValidateResult =
        interactor(AccountSetupValidateInteractor.Param(account, AccountSetupValidateInteractor.Mode.Incoming))
}

/** The migration was created: tells the owner. */
internal class DefaultAccountMigrationServerSettingComponentOnSaveClosure1x1(
    private val component: DefaultAccountMigrationServerSettingComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onSaved()
    }
}
