package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.virtual.Contact
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.EntryMode

class DefaultContactEditComponent @AssistedInject constructor(
  @Assisted componentContext: AppComponentContext,
) : ContactEditComponent, BaseAppWindowComponent(componentContext) {

  private val _viewingContact = MutableStateFlow<Contact?>(null)

  // Original data
  private var orgContact: Contact? = null

  private suspend fun loadContact() {
    val newContact = when (entryContactMode) {
      EntryMode.NewContact -> contact
      EntryMode.OrganizationContact -> {
        _viewingContact.emit(contact)
        orgContact = contact?.copy()
        return
      }
      EntryMode.PersonalContact -> {
        val accountId = if (contact?.id != -1L) contact?.accountId else null
        val folders = loadFolders(accountId)
        contactLoader.loadPersonalContact(contact).also {
          if (editMode == ContactEditMode.DUPLICATE) {
            it?.id = -1L
            it?.serverId = null
          } else if (editMode == ContactEditMode.MOVE_TO_CUSTOMER_CONTACTS) {
            it?.id = -1L
            it?.serverId = null
            it?.mailboxId = 0L

            // Move to customer contact
            it?.contactType = ContactType.CustomerContact

            // Prev type
            val oldAccountType = accountType

            // Clear AccountType cache
            accountTypeProvider.clearCache()

            // Account
            entryContactMode = EntryMode.CustomerContact

            // Load
            loadContactType(currentAccount!!)

            // Move items
            contactLoader.changeAccountType(oldAccountType, it, accountType)
          }
        }.also {
          _viewingContact.emit(it)
          val folder = loadFolder(it?.mailboxId, folders)
          folderEntity = folder
          _currentFolder.emit(folder)
          contactToUI(it, entryContactMode)
          orgContact = it?.copy()
          return
        }
      }
      EntryMode.CustomerContact -> {
        contactLoader.loadCustomerContact(contact).also {
          // Check request mode
          if (editMode == ContactEditMode.DUPLICATE) {
            contact?.also { org ->
              org.id = -1L
              org.serverId = null
              org.mailboxId = 0L
              org.accountId = currentAccount?.id ?: throw NPDebug.shouldNotBeHere()
              org.contactType = ContactType.CustomerContact
              org.contactFlags = 2
            }

            it?.also { dup ->
              dup.id = -1L
              dup.serverId = null
              dup.mailboxId = 0L
              dup.accountId = currentAccount?.id ?: throw NPDebug.shouldNotBeHere()
              dup.contactType = ContactType.CustomerContact
            }
          } else if (editMode == ContactEditMode.MOVE_TO_PERSONAL_CONTACTS) {
            it?.also { dup ->
              dup.id = -1L
              dup.serverId = null
              dup.mailboxId = 0L
              dup.accountId = currentAccount?.id ?: throw NPDebug.shouldNotBeHere()
              dup.contactType = ContactType.PersonalContact
            }

            // Account: the first one holding a mailbox of kind 3
            val newAccount = accounts?.firstOrNull {
              mailboxRepository.hasMailboxByMailboxKind(it, 3)
            }
            currentAccount = newAccount

            // Prev type
            val oldAccountType = accountType

            // Clear AccountType cache
            accountTypeProvider.clearCache()

            // Account
            entryContactMode = EntryMode.PersonalContact

            val folders = loadFolders(newAccount?.id)

            val folder = folders.firstOrNull { it.isSync && it.editable }
              ?: folders.firstOrNull()

            if (folder != null) {
              it?.mailboxId = folder.id
              it?.accountId = folder.accountKey ?: account.id
              changeFolder(folder)
            }

            // Move items
            contactLoader.changeAccountType(oldAccountType, it, accountType)
          }
        }.also {
          _viewingContact.emit(it)
          contactToUI(it, entryContactMode)

          if (it?.pictureUrl != null) {
            _hasProfilePhoto.emit(true)
          } else {
            _hasProfilePhoto.emit(false)
          }

          orgContact = it?.copy()
        }
        return
      }
    }

    _viewingContact.emit(newContact)
    contactToUI(newContact, entryContactMode)
    orgContact = newContact?.copy()
  }
}
