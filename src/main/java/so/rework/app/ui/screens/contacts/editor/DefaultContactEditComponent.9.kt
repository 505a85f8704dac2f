package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.contacts.account.AccountTypeProvider
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.EntryMode

class DefaultContactEditComponent(
    internal val account: Account,
    private val contact: Contact?,
    private val accountRepository: AccountRepository,
    private val mailboxRepository: MailboxRepository,
    private var entryContactMode: EntryMode, // Personal, Organization or CustomerContact
) : BaseAppWindowComponent(), ContactEditComponent {

    private val _structureName = MutableStateFlow(ContactField.StructureName())
    private val _organization = MutableStateFlow(ContactField.Organization())

    private val _folders = MutableStateFlow<List<PersonalContactFolder>>(emptyList())
    val folders: StateFlow<List<PersonalContactFolder>> = _folders

    private var currentAccount: AccountEntity? = null

    // data
    private var accounts: List<AccountEntity>? = null

    private var accountTypeProvider: AccountTypeProvider = ServiceLocator.accountTypeProvider()

    override fun setNameField(
        field: ContactNameField,
        value: String
    ) {
        _structureName.value = _structureName.value.run {
            when (field) {
                ContactNameField.TITLE -> copy(title = value)
                ContactNameField.FIRST_NAME -> copy(firstName = value)
                ContactNameField.MIDDLE_NAME -> copy(middleName = value)
                ContactNameField.LAST_NAME -> copy(lastName = value)
                ContactNameField.SUFFIX -> copy(suffix = value)
                ContactNameField.NICK_NAME -> copy(nickName = value)
                ContactNameField.YOMI_FIRST_NAME -> copy(yomiFirstName = value)
                ContactNameField.YOMI_MIDDLE_NAME -> copy(yomiMiddleName = value)
                ContactNameField.YOMI_LAST_NAME -> copy(yomiLastName = value)
            }
        }
    }

    override fun setOrganizationField(
        field: ContactOrganizationField,
        value: String
    ) {
        _organization.value = _organization.value.run {
            when (field) {
                ContactOrganizationField.COMPANY -> copy(company = value)
                ContactOrganizationField.JOB_TITLE -> copy(jobTitle = value)
                ContactOrganizationField.DEPARTMENT -> copy(department = value)
                ContactOrganizationField.OFFICE_LOCATION -> copy(officeLocation = value)
                ContactOrganizationField.YOMI_COMPANY -> copy(yomiCompany = value)
            }
        }
    }

    private fun isEntryPersonalContact(): Boolean {
        return entryContactMode == EntryMode.PersonalContact
    }

    private fun entryOrganizationList(): Boolean {
        return entryContactMode == EntryMode.OrganizationContact
    }

    private fun isCustomerContact(): Boolean {
        return entryContactMode == EntryMode.CustomerContact
    }

    private fun isOrganizationContact(): Boolean {
        return entryOrganizationList() && ServiceLocator.vendor.supportOrganizationChart
    }

    suspend fun loadAccount() {
        accounts = accountRepository.getAccounts()
        loadAccountsType()

        // selected account.
        currentAccount = (contact?.run {
            accounts?.firstOrNull { it.id == accountId }
        } ?: run {
            accounts?.first()
        }) ?: accounts?.firstOrNull { it.id == account.id }
    }

    private suspend fun loadFolders(accountId: Long?): List<PersonalContactFolder> {
        // folder type 3 holds contacts
        val mailboxes = if (accountId != null) {
            mailboxRepository.getMailboxReference(
                accountId,
                3
            )
        } else {
            null
        } ?: mailboxRepository.getSyncableFolders(3)

        val values = mailboxes.map { mailbox ->
            PersonalContactFolder(
                displayName = mailbox.displayName,
                accountId = mailbox.accountKey,
                type = mailbox.type,
                mailboxId = mailbox.id,
                isOnlineMailfolder = mailbox.syncInterval > 0,
                color = mailbox.color,
                accountEmailAddress = accounts?.firstOrNull { it.id == mailbox.accountKey }?.emailAddress
                    ?: "",
                editable = mailbox.permission?.isEditable ?: true
            )
        }

        _folders.emit(values)

        return values
    }

    private suspend fun loadAccounts() {
        accounts = accountRepository.getAccounts()
        currentAccount = (contact?.run {
            accounts?.firstOrNull { it.id == accountId }
        } ?: run {
            accounts?.first()
        }) ?: accounts?.firstOrNull { it.id == account.id }
    }

    private suspend fun loadAccountsType() {
        accountTypeProvider.loadTypes(accountType = "CustomerContact")

        val accounts = accountRepository.getAccounts()

        for (account in accounts) {
            if (account.isSupportCardDAV) {
                accountTypeProvider.loadTypes(accountType = "CardDAV")
            } else {
                accountTypeProvider.loadTypes(account.protocolType)
            }
        }
    }
}
