/*
 * Loads, converts, saves and deletes contacts of two kinds: personal contacts read from the local
 * contact provider, and customer contacts fetched through a freshly created customer-contact
 * bridge. Converting between the kinds copies the contact and remaps its fields from a source
 * account type to a target account type. Both types come from accountTypeProvider, which
 * loadAccountTypes fills. Customer saves and deletes publish GlobalBroker events, either a contact
 * refresh on success or a toast in the contacts pane on failure.
 */
package so.rework.app.ui.screens.contacts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_add_to_company_contacts
import app.rendavan.desktop.desktop.generated.resources.error_delete_customer_contact

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ContactProviderHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.AccountTypeProvider
import so.rework.app.ui.model.contacts.account.ContactFieldConverter
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus

class ContactLoader {
    internal val contactProvider: ContactProviderHelper = ServiceLocator.contactsProvider
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository
    /**
     * Shared by loadAccountTypes, which fills it, and loadContactType, which reads it; replacing
     * it drops any types already loaded.
     */
    var accountTypeProvider: AccountTypeProvider = AccountTypeProvider()

    suspend fun loadPersonalContact(contact: Contact?): Contact? {
        if (contact == null) return null
        // An id of -1 skips the query, and the contact comes back exactly as given.
        if (contact.id == -1L) return contact

        // If the provider finds no entity, the input contact is returned rather than null.
        val contactEntity = contactProvider.queryContact(contact.id)
            ?: return contact

        // Shadows the parameter, so the fresh mapped contact, not the input, is tagged and
        // returned.
        val contact = contactEntity.toContact()
        contact.contactType = ContactType.PersonalContact
        return contact
    }

    suspend fun loadCustomerContact(contact: Contact?): Contact? {
        // Created on every call, even when contact turns out to be null.
        val bridge = ServiceLocator.createCustomerContactManagerBridge()
        if (contact == null) return null

        // Without a serverId there is nothing to fetch, so the input is returned unchanged.
        val serverId = contact.serverId
            ?: return contact

        // toLong throws on a non-numeric serverId. If getUser yields null, this returns null,
        // unlike the personal path, which falls back to the input.
        var customerContact = bridge.getUser(serverId.toLong())?.toContact()
        customerContact?.contactType = ContactType.CustomerContact

        return customerContact
    }

    suspend fun convertPersonalContactToCustomerContact(contact: Contact): Contact {
        // The contact's own account decides the source type; a missing account is treated as an
        // impossible state and throws.
        val account = accountRepository.getAccount(contact.accountId)
            ?: throw NPDebug.shouldNotBeHere("Account should not be null")

        // CardDAV support wins over Gmail. An account that is both gives "CardDAV", a Gmail-only
        // account gives "GoogleContact", and any other account gives "CardDAV".
        val contactType = if (account.isSupportCardDAV()) {
            "CardDAV"
        } else if (account.isGmailProtocolType()) {
            "GoogleContact"
        } else {
            "CardDAV"
        }

        val accountType = loadContactType(account.protocolType, contactType)
        val customerAccountType = loadContactType(account.protocolType, "CustomerContact")

        // Conversion reassigns fields on this copy, so the caller's contact object keeps its
        // original field values.
        val convertedContact = contact.copy()
        changeAccountType(accountType, convertedContact, customerAccountType)

        return convertedContact
    }

    suspend fun convertCustomerContactToPersonalContact(customerContact: Contact): Contact? {
        val accountList = accountRepository.getAccounts()
        // Only the first account is used, whatever account the customer contact relates to; with
        // no accounts the result is null.
        val firstAccount = accountList.firstOrNull() ?: return null

        val accountType = loadContactType(firstAccount.protocolType, "CustomerContact")
        // Same choice as in the opposite conversion, written as one condition: "GoogleContact"
        // only for a Gmail account without CardDAV support.
        val personalContactType = loadContactType(
            firstAccount.protocolType,
            if (!firstAccount.isSupportCardDAV() && firstAccount.isGmailProtocolType()) "GoogleContact" else "CardDAV"
        )

        val personalContact = customerContact.copy()
        changeAccountType(accountType, personalContact, personalContactType)

        return personalContact
    }


    suspend fun savePersonalContact(contact: Contact): Boolean {
        // The save itself runs on the IO dispatcher inside the closure, which receives this
        // loader.
        return withContext(Dispatchers.IO, ContactLoaderSavePersonalContactClosure2(contact, this))
    }

    suspend fun saveCustomerContact(contact: Contact): Boolean {
        val bridge = ServiceLocator.createCustomerContactManagerBridge()
        // The bridge call runs on the IO dispatcher; only CustomerContactStatus.Success is treated
        // as saved.
        val status = withContext(Dispatchers.IO, ContactLoaderSaveCustomerContactResultClosure(contact, bridge))

        return if (status == CustomerContactStatus.Success) {
            // update ui
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    EventNotification.RefreshState.ADD,
                    itemKey = contact.serverId
                )
            )

            true
        } else {
            // Any other status becomes a localized toast, and the method returns false.
            val newlyShortMessage = getString(Res.string.error_add_to_company_contacts)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = newlyShortMessage,
                    screenType = ScreenType(AppPane.ContactsPane)
                )
            )

            false
        }
    }

    suspend fun deletePersonalContact(contact: Contact): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Any exception from the provider is swallowed and reported as false.
                contactProvider.deleteLocalContact(contact.id.toString(), contact.mailboxId, false)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * position is only forwarded in the refresh event so the UI can locate the removed row.
     */
    suspend fun deleteCustomerContact(contact: Contact, position: Int): Boolean {
        try {
            val serverId = contact.serverId
            // A null or empty serverId returns false with no toast.
            if (serverId.isNullOrEmpty()) return false
            val bridge = ServiceLocator.createCustomerContactManagerBridge()
            val activeStatus = contact.activeStatus
            // An active contact goes through deleteUser, while an inactive one is removed with
            // permanentDeletedUser.
            val result = if (activeStatus) {
                bridge.deleteUser(serverId.toLong())
            } else {
                bridge.permanentDeletedUser(serverId.toLong())
            }

            if (result) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        EventNotification.RefreshState.DELETE,
                        itemKey = contact.serverId,
                        currentPosition = position
                    )
                )
            } else {
                val newlyShortMessage = getString(Res.string.error_delete_customer_contact)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = newlyShortMessage,
                        screenType = ScreenType(AppPane.ContactsPane)
                    )
                )
                return false
            }
        } catch (e: Exception) {
            val newlyShortMessage = getString(Res.string.error_delete_customer_contact)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = newlyShortMessage,
                    screenType = ScreenType(AppPane.ContactsPane)
                )
            )
            return false
        }

        // Reached only after a successful delete has published its refresh event.
        return true
    }

    fun loadAccountTypes() {
        // Customer-contact types are loaded first, independent of the accounts present.
        accountTypeProvider.loadTypes(contactType = "CustomerContact")
        val accounts = accountRepository.getAccounts()

        for (account in accounts) {
            // A CardDAV-capable account loads types by contact type, and any other account loads
            // them by protocol type. Several accounts of one kind repeat the same load.
            if (account.isSupportCardDAV()) {
                accountTypeProvider.loadTypes(contactType = "CardDAV")
            } else {
                accountTypeProvider.loadTypes(account.protocolType)
            }
        }
    }

    fun loadContactType(accountProtocolType: Int, contactType: String?): AccountType? {
        // A null contactType is looked up as an empty string.
        return accountTypeProvider.getType(accountProtocolType, contactType ?: "")
    }

    /**
     * oldAccountType is the source and accountType the target. The contact is edited in place.
     */
    fun changeAccountType(oldAccountType: AccountType?, loadedContact: Contact?, accountType: AccountType?) {
        val selectedAccountType = accountType

        // If either type or the contact is null, nothing changes; a failed type lookup therefore
        // leaves the copy in its original format.
        if (oldAccountType != null && selectedAccountType != null && loadedContact != null) {
            loadedContact.name = ContactFieldConverter.convertFields(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                fields = loadedContact.name
            )
            loadedContact.organization = ContactFieldConverter.convertOrganization(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                org = loadedContact.organization
            )
            loadedContact.emailList = ContactFieldConverter.convertEmails(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                emails = loadedContact.emailList
            )
            loadedContact.phoneList = ContactFieldConverter.convertPhones(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                phones = loadedContact.phoneList
            )
            loadedContact.addresseList = ContactFieldConverter.convertAddresses(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                addresses = loadedContact.addresseList
            )
            loadedContact.webPageList = ContactFieldConverter.convertWebsites(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                websites = loadedContact.webPageList
            )
            loadedContact.eventDateList = ContactFieldConverter.convertEvents(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                events = loadedContact.eventDateList
            )
            loadedContact.relationList = ContactFieldConverter.convertRelations(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                relations = loadedContact.relationList
            )
            loadedContact.noteList = ContactFieldConverter.convertNotes(
                sourceType = oldAccountType,
                targetType = selectedAccountType,
                notes = loadedContact.noteList
            )

            // reset category
            loadedContact.categories = null
            loadedContact.labels = arrayListOf()
        }
    }
}
