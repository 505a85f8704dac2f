package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.EntryMode

class DefaultContactEditComponent(
    componentContext: AppComponentContext,
    contact: Contact?,
    internal val account: Account,
    private val selectedPage: SelectedPage,
    private val personalContactFolder: PersonalContactFolder?,
) : BaseAppWindowComponent(componentContext), ContactEditComponent,
    KoinComponent {

    private val contact: Contact? = contact

    private val _loading = MutableSharedFlow<Boolean>(replay = 1)

    private val _duplicatePeople = MutableStateFlow<List<People>>(emptyList())

    private var orgContact: Contact? = null
    internal var editContact: Contact? = null

    internal val contactProvider: ContactProviderHelper = get()

    private var emailList: SnapshotStateList<ContactField.EmailAddress> = mutableStateListOf()
    private var phoneList: SnapshotStateList<ContactField.PhoneNumber> = mutableStateListOf()

    private var entryContactMode = EntryMode.Add
    internal var folderEntity: PersonalContactFolder? = null

    private suspend fun saveContact(ignoreEmailAddress: List<String>? = null): Boolean {
        setContactFromUI()

        if (entryContactMode == EntryMode.PersonalContact) {
            return saveOrUpdatePersonalContact()
        }

        val result = saveOrUpdateContact(ignoreEmailAddress = ignoreEmailAddress)

        return result == CustomerContactStatus.Success
    }

    private fun showInvalidEmailAlertDialog(
        invalidEmailList: List<String>,
        useSKip: Boolean = false,
        ignoreEmail: () -> Unit,
    ) {
        coroutineScope.launch(
            block = DefaultContactEditComponentShowInvalidEmailAlertDialogClosure(invalidEmailList, this, ignoreEmail)
        )
    }

    private suspend fun saveOrUpdatePersonalContact(): Boolean {
        val contact = editContact ?: return false

        try {
            _loading.emit(true)
            if (contact.id == -1L) {
                // check duplication.
                val duplicatePeople = checkPersonalContactDuplicates(contact)
                if (duplicatePeople.isNotEmpty()) {
                    _loading.emit(false)
                    _duplicatePeople.emit(duplicatePeople)
                    return false
                } else {
                    return createContact(contact)
                }
            } else {
                return updateContact(contact)
            }
        } finally {
            _loading.emit(false)
        }
    }

    private suspend fun checkPersonalContactDuplicates(contact: Contact): List<People> {
        return withContext(Dispatchers.IO) {
            val emails = contact.emailList
            val phones = contact.phoneList
            contactProvider.queryContactsByEmailsAndPhones(emails, phones).filter {
                it.contactType.isLocalContacts && it.id != contact.id
            }
        }
    }

    private suspend fun createContact(contact: Contact): Boolean {
        return withContext(Dispatchers.IO, DefaultContactEditComponentCreateContactClosure2(contact, this))
    }

    private suspend fun updateContact(contact: Contact): Boolean {
        return withContext(Dispatchers.IO) {
            val orgContact = orgContact ?: return@withContext false
            contact.accountId = account.id
            contact.mailboxId = folderEntity?.id ?: -1L
            // if picture or body changed, it should be saved flag.
            contact.checkChangedBodyAndPicture(orgContact)
            val contentValues = createContentValue(contact)

            // Clear the lowest flag bit before saving.
            val flags = contact.contactFlags
            val updateFlag = flags and 1.inv()
            contentValues.put("flags", updateFlag)

            val updateId = contactProvider.update(contact.id, contentValues, false)

            return@withContext updateId > 0L
        }
    }

    override fun isPersonalContact(): Boolean {
        return entryContactMode == EntryMode.PersonalContact
    }



}
