package so.rework.app.ui.screens.contacts.details

import android.content.Context
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.contacts.ValuesDelta
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.ContactSearcher
import so.rework.app.ui.screens.contacts.details.tabs.history.component.toSplitName

class DefaultContactDetailComponent(
    private val context: Context,
    componentContext: ComponentContext,
    private val accountManager: AccountManager,
    override val e164Dispatcher: CoroutineDispatcher,
    override val telephony: Telephony?,
    private val contactPhotoManager: ContactPhotoManager,
    private val accountKey: Long,
    private val contactKey: Long,
    private val onBack: () -> Unit
) : BaseAppWindowComponent(componentContext), ContactDetailComponent {

    private lateinit var account: Account
    private lateinit var contact: StateFlow<Contact>

    lateinit var contactSearcher: ContactSearcher
    private var accountType: AccountType? = null

    suspend fun searchContactByEmail(emailaddress: String?): Contact? {
        return emailaddress?.let {
            contactSearcher.searchContactByEmail(it)
        }
    }

    private suspend fun getNoteListByContact(noteList: List<ContactField.Note>): List<NoteViewEntry>? {
        return if (noteList.isNotEmpty()) {
            val list = arrayListOf<NoteViewEntry>()
            noteList.forEach {
                // Resolve the creator to a contact name, falling back to the split creator text
                val creatorText: String? = it.creator?.let { creator ->
                    val searchResult = contactSearcher.searchContactOnOrganization(creator)
                    searchResult?.displayName ?: creator.toSplitName()
                }

                list.add(
                    NoteViewEntry(
                        it.id,
                        it.serverId,
                        content = it.content,
                        updatedAt = it.updatedAt,
                        creator = creatorText
                    )
                )
            }
            list
        } else null
    }


    suspend fun generateDataModelFromContact(contact: Contact?): Cp2DataCardModel {
        val contactCardEntries = arrayListOf<SectionEntryItem>()
        contact ?: return Cp2DataCardModel(contactCardEntries, null)
        val contactDelta = ContactDeltaCreator().getContactDeltaByContact(contact)

        LEADING_MIMETYPES.forEach {
            val dataEntries = contactDelta.getMimeEntries(it) ?: return@forEach
            val contactEntries = dataItemsToEntries(dataEntries)
            if (contactEntries.size > 0) {
                contactCardEntries.add(SectionEntryItem(it, contactEntries))
            }
        }

        val noteList = contact.noteList
        val notes = getNoteListByContact(noteList)

        return Cp2DataCardModel(contactCardEntries, notes)
    }

    private suspend fun dataItemsToEntries(dataItems: List<ValuesDelta>): List<CardViewEntry> {
        return dataItems.map {
            dataItemToEntry(it, account)
        }
    }

    private fun isMultiSection(mimetype: String): Boolean {
        return accountType?.isMultiSection(mimetype) ?: false
    }

    companion object {
        private lateinit var LEADING_MIMETYPES: List<String>
    }
}
