package so.rework.app.ui.screens.contacts.toolbar

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.extension.fromCustomerContactList
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.rework.foundation.model.customercontact.CustomerContactListUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.data.category.CustomerContactCategoryStore
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.importer.DefaultSelectContactLabelComponent
import so.rework.app.ui.screens.contacts.list.personal.extension.toContact
import so.rework.app.ui.windows.AppRouter

class DefaultContactToolbarComponent : BaseComponent(), ContactToolbarComponent {
    private val parentComponent: CompanyContactsPaneComponent

    private val account: Account

    private val appRouter: AppRouter

    internal val contactProvider: ContactProviderHelper

    private val contactRepository: ContactsRepository

    private val mailboxRepository: MailboxRepository

    internal val _importContactStatus: MutableStateFlow<ImportContactStatus>

    override val importContactEntity: ContactEntity?
        get() {
            return when (val status = _importContactStatus.value) {
                is ImportContactStatus.WaitingDuplicateConfirmation -> {
                    status.pendingContact.toEntity()
                }

                else -> null
            }
        }

    override fun showContactDetails(people: People) {
        coroutineScope.launch(Dispatchers.IO) {
            val contactEntity = contactProvider.queryContact(people.id) ?: return@launch
            withContext(Dispatchers.Main) {
                showContactDetails(contactEntity)
            }
        }
    }

    override fun getContactEntity(user: CustomerContactListUser): ContactEntity {
        val contactEntity = contactRepository.fromCustomerContactList(user)
        getContactNameSplitter().setDisplayNameAndSortKey(contactEntity)
        return contactEntity
    }

    override fun getContactEntity(people: People): ContactEntity {
        val contact = people.toContact()
        return contact.toEntity()
    }

    override fun loadContactPhoto(id: Long): ByteArray? {
        return contactProvider.loadContactPhoto(id)
    }

    internal suspend fun loadFolders(account: Account): List<PersonalContactFolder> {
        return mailboxRepository.getMailboxReference(
            account.id,
            3
        )!!.map { contactFolder ->
            PersonalContactFolder(
                displayName = contactFolder.displayName,
                accountId = contactFolder.accountKey,
                type = contactFolder.type,
                id = contactFolder.id,
                visibility = contactFolder.syncInterval > 0,
                color = contactFolder.color,
                emailAddress = account.emailAddress,
                canEdit = contactFolder.permission?.isEditable ?: true
            )
        }
    }

    // Builds the child component shown for the given dialog configuration.
    private fun DialogConfig.createDialogComponent(
        childComponentContext: ComponentContext
    ): BaseComponent {
        return when (this) {
            is DialogConfig.ContactDetailsConfig -> {
                DefaultContactDetailComponent(
                    componentContext = childComponentContext,
                    account = account,
                    contactFolder = null,
                    entryMode = EntryMode.CustomerContact,
                    entryContact = contact,
                    appRouter = appRouter,
                    onLabelSettings = {
                        coroutineScope.launch(Dispatchers.Main) {
                            refreshAfterDetailsChanged()
                        }
                    }
                )
            }

            is DialogConfig.SelectLabel -> {
                DefaultSelectContactLabelComponent(
                    componentContext = childComponentContext,
                    account = account,
                    labels = parentComponent.customerContactLabels,
                    categoryStore = CustomerContactCategoryStore(coroutineScope),
                    selectedLabel = folder as? CompanyContactFolderWithLabel,
                    onSelectLabel = { selectedLabel ->
                        coroutineScope.launch(Dispatchers.Main) {
                            applyLabelSelection(this@createDialogComponent, selectedLabel)
                        }
                    },
                    onDismissRequest = {
                        coroutineScope.launch(Dispatchers.Main) {
                            refreshAfterLabelSelection()
                        }
                    },
                    onErrorLabel = { errorMessage ->
                        coroutineScope.launch { showErrorMessage(errorMessage) }
                    }
                )
            }
        }
    }

}
