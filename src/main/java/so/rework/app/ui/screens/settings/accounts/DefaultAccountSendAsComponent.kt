/*
 * Backs a settings screen for one account's send-as identities, plus its always-Cc, always-Bcc and
 * reply-to preferences. Each piece of screen state is a private or internal MutableStateFlow
 * exposed as a read-only StateFlow. The init coroutine first runs a step on the IO dispatcher,
 * then loads the send-as list, then publishes the Cc and Bcc lists from preferences.
 * `refreshSendMailAs` and the Cc/Bcc methods read the lateinit `account` and `accountPreferences`,
 * so these must be assigned before they run. Editing an identity opens an alias dialog through a
 * slot navigation, and the dialog's callback launches work back on the Main dispatcher.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.RefreshMailboxInfoInteractor
import com.ninefolders.hd3.domain.model.Email
import com.ninefolders.hd3.domain.model.Emails
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.preference.AccountPreference
import com.ninefolders.hd3.domain.repository.AccountRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toAddressList
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.settings.accounts.alias.AddAliasComponent
import so.rework.app.ui.screens.settings.accounts.alias.DefaultAddAliasComponent

class DefaultAccountSendAsComponent(
    componentContext: ComponentContext,
    accountId: Long
) : BaseComponent(componentContext), AccountSendAsComponent {

    /**
     * Resolved once from ServiceLocator when the component is constructed.
     */
    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    /**
     * Reading either lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, and `refreshSendMailAs`, the Cc/Bcc getters and
     * `updateReplyTo` all read them.
     */
    internal lateinit var account: Account
    internal lateinit var accountPreferences: AccountPreference

    /**
     * Internal rather than private, so any code in the same module can emit to this flow, not only
     * this class.
     */
    internal val _isImap = MutableStateFlow(false)
    override val isImap: StateFlow<Boolean> = _isImap.asStateFlow()

    private val _isSendMailAsLoading = MutableStateFlow(false)
    override val isSendMailAsLoading: StateFlow<Boolean> = _isSendMailAsLoading.asStateFlow()

    internal val _isShowSendAsMenu = MutableStateFlow(false)
    override val isShowSendAsMenu: StateFlow<Boolean> = _isShowSendAsMenu.asStateFlow()

    internal val _sendMailAsList = MutableStateFlow<List<SendMailAs>>(emptyList())
    override val sendMailAsList: StateFlow<List<SendMailAs>> = _sendMailAsList.asStateFlow()

    /**
     * Starts at -1, and no method body in this class emits to it directly.
     */
    internal val _defaultSendMailAsId = MutableStateFlow(-1L)
    override val defaultSendMailAsId: StateFlow<Long> = _defaultSendMailAsId.asStateFlow()

    private val _alwaysCc = MutableStateFlow<List<Address>>(emptyList())
    override val alwaysCc: StateFlow<List<Address>> = _alwaysCc.asStateFlow()

    private val _alwaysBcc = MutableStateFlow<List<Address>>(emptyList())
    override val alwaysBcc: StateFlow<List<Address>> = _alwaysBcc.asStateFlow()

    internal val _replyTo = MutableStateFlow<String>("")
    override val replyTo: StateFlow<String> = _replyTo.asStateFlow()

    /**
     * A slot holds at most one child, so activating a new config replaces any dialog already
     * shown.
     */
    internal val dialogNavigation = SlotNavigation<AccountSendAsComponent.SendMailAsConfig>()

    /**
     * With a null serializer the dialog config is not saved as state, and `handleBackButton =
     * false` leaves back presses to other handlers instead of dismissing the slot.
     */
    override val dialog: Value<ChildSlot<*, AddAliasComponent>> =
        componentContext.childSlot(
            source = dialogNavigation,
            serializer = null,
            key = "AddAlias",
            handleBackButton = false
        ) { configuration, childComponentContext ->
            val isExternalAlias = configuration.isExternalAlias
            val account = configuration.account
            val sendMailAs = configuration.sendMailAs
            // Builds the alias editor from the config's fields; the trailing lambda is the child's
            // callback, which launches its block in this parent's coroutineScope on Main.
            DefaultAddAliasComponent(childComponentContext, account, sendMailAs, isExternalAlias) {
                coroutineScope.launch(
                    Dispatchers.Main,
                    block = DefaultAccountSendAsComponentDialogClosure1x1x1(this@DefaultAccountSendAsComponent)
                )
            }
        }

    /**
     * The three steps run in one coroutine, so the IO step always finishes before the list
     * refresh, and the refresh finishes before the Cc and Bcc flows are filled.
     */
    init {
        coroutineScope.launch {
            withContext(Dispatchers.IO, DefaultAccountSendAsComponentClosure1x1(this@DefaultAccountSendAsComponent, accountId))
            refreshSendMailAs()
            _alwaysCc.emit(Emails(getAlwaysCc_2()).toAddressList())
            _alwaysBcc.emit(Emails(getAlwaysBcc_2()).toAddressList())
        }
    }

    /**
     * All of this body runs on the IO dispatcher, and StateFlow emission is allowed from that
     * thread.
     */
    internal suspend fun refreshSendMailAs() {
        withContext(Dispatchers.IO) {
            // Compliance accounts refresh the mailbox info before the aliases are read
            if (account.isCompliance) {
                // Only compliance accounts show the loading flag; the emit at the end clears it
                // for every account.
                _isSendMailAsLoading.emit(true)
                RefreshMailboxInfoInteractor(ServiceLocator).executeSync(Unit)
            }

            val itemsFromDb =
                accountRepository.getSendMailAs(account.id)
                    .map {
                        // Only the Default entry is renamed: `senderName` wins when non-null, so a
                        // null `senderName` keeps the stored name.
                        if (it is SendMailAs.Default) {
                            val name = account.senderName ?: it.name
                            it.copy(name = name)
                        } else {
                            it
                        }
                    }
            // The filter runs after the rename, so entries with `canSetting` false never reach the
            // screen, including a renamed Default.
            val items = itemsFromDb.filter { it.canSetting }
            _sendMailAsList.emit(items)
            _isSendMailAsLoading.emit(false)
        }
    }

    override fun makeDefaultSendMailAs(sendMailAs: SendMailAs) {
        coroutineScope.launch(block = DefaultAccountSendAsComponentMakeDefaultSendMailAsClosure(this, sendMailAs))
    }

    override fun editSendMailAs(sendMailAs: SendMailAs) {
        // The External subtype alone decides the `isExternalAlias` flag passed to the dialog.
        val isExternal = sendMailAs is SendMailAs.External
        val config = AccountSendAsComponent.SendMailAsConfig(isExternal, account, sendMailAs)
        dialogNavigation.activate(config)
    }

    override fun deleteSendMailAs(sendMailAs: SendMailAs) {
        coroutineScope.launch(block = DefaultAccountSendAsComponentDeleteSendMailAsClosure(sendMailAs, this))
    }

    /**
     * Only the first entry with a matching address is removed. For example, [a, b, a] minus a
     * gives [b, a]. With no match, the method returns without touching preferences or the flow.
     */
    internal suspend fun deleteIncludeAlwaysCc(sendMailAs: SendMailAs) {
        val ccList = getAlwaysCc_2().toMutableList()
        val idx = ccList.indexOfFirst { it.email == sendMailAs.emailAddress }
        if (idx == -1) return
        ccList.removeAt(idx)
        // The preference is written before the emit, so the flow mirrors what was stored.
        with(accountPreferences) {
            alwaysCc = Emails(ccList)
        }

        _alwaysCc.emit(Emails(ccList).toAddressList())
    }

    internal suspend fun deleteIncludeAlwaysBcc(sendMailAs: SendMailAs) {
        val bccList = getAlwaysBcc_2().toMutableList()
        val idx = bccList.indexOfFirst { it.email == sendMailAs.emailAddress }
        if (idx == -1) return
        // Same rule as the Cc case: only the first match is removed, and with no match nothing is
        // written.
        bccList.removeAt(idx)
        with(accountPreferences) {
            alwaysBcc = Emails(bccList)
        }

        _alwaysBcc.emit(Emails(bccList).toAddressList())
    }

    /**
     * Support is computed on IO first, and its result is then handed to the Main-thread step.
     */
    override fun addAlias() {
        coroutineScope.launch {
            val supported = withContext(
                Dispatchers.IO,
                DefaultAccountSendAsComponentAddAliasSupportedClosure1x1(this@DefaultAccountSendAsComponent)
            )
            withContext(
                Dispatchers.Main,
                DefaultAccountSendAsComponentAddAliasClosure1x1(this@DefaultAccountSendAsComponent, supported)
            )
        }
    }

    /**
     * Reads preferences on every call rather than the `_alwaysCc` flow, so it reflects the stored
     * value.
     */
    override fun getAlwaysCc_2(): List<Email> {
        return accountPreferences.alwaysCc.emails
    }

    /**
     * Matches on email address only; display names are ignored.
     */
    override fun isIncludeAlwaysCc(sendMailAs: SendMailAs): Boolean {
        return getAlwaysCc_2().find { it.email == sendMailAs.emailAddress } != null
    }

    /**
     * Works as a toggle. A present address has its first match removed, and an absent one is
     * appended with the identity's name. For example, [x] toggled with y becomes [x, y], and
     * toggling y again gives [x].
     */
    override fun updateAlwaysCc(sendMailAs: SendMailAs) {
        coroutineScope.launch {
            val ccList = accountPreferences.alwaysCc.emails.toMutableList()
            val email = ccList.find { it.email == sendMailAs.emailAddress }
            if (email != null) {
                ccList.remove(email)
            } else {
                // Adding only when no address matches keeps this toggle from creating duplicates.
                ccList.add(Email(sendMailAs.name, sendMailAs.emailAddress))
            }
            val emails = Emails(ccList)
            accountPreferences.alwaysCc = emails
            _alwaysCc.emit(emails.toAddressList())
        }
    }

    override fun getAlwaysBcc_2(): List<Email> {
        return accountPreferences.alwaysBcc.emails
    }

    override fun isIncludeAlwaysBcc(sendMailAs: SendMailAs): Boolean {
        return getAlwaysBcc_2().find { it.email == sendMailAs.emailAddress } != null
    }

    override fun updateAlwaysBcc(sendMailAs: SendMailAs) {
        coroutineScope.launch {
            // Same toggle as the Cc case, applied to the Bcc preference.
            val bccList = accountPreferences.alwaysBcc.emails.toMutableList()
            val email = bccList.find { it.email == sendMailAs.emailAddress }
            if (email != null) {
                bccList.remove(email)
            } else {
                bccList.add(Email(sendMailAs.name, sendMailAs.emailAddress))
            }
            val emails = Emails(bccList)
            accountPreferences.alwaysBcc = emails
            _alwaysBcc.emit(emails.toAddressList())
        }
    }

    /**
     * The preference is written right away on the calling thread, while the emit runs in a
     * launched coroutine, so observers may see the new value only after it is stored.
     */
    override fun updateReplyTo(replyTo: String) {
        coroutineScope.launch {
            _replyTo.emit(replyTo)
        }
        accountPreferences.replyTo = replyTo
    }
}
