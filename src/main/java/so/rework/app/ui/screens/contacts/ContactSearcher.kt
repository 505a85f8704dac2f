/*
 * Resolves an email address to a Contact, trying customer contacts first and organization members
 * second, and tags the result with its ContactType. The combined lookup runs on the IO dispatcher,
 * while the two per-source searches can also be called directly.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.contacts.list.organization.extension.toContact as toOrganizationUserContact
import java.util.Locale

class ContactSearcher {

    private val organizationRepository: OrganizationRepository = ServiceLocator.organizationRepository

    suspend fun searchContactByEmail(
        email: String?
    ): Contact? = withContext(Dispatchers.IO) {
        // A null or empty email returns null before either repository is queried.
        if (email.isNullOrEmpty()) {
            return@withContext null
        }
        // A customer contact wins; the organization lookup runs only when this returns null.
        val customerContact = searchContactOnCustomerContacts(email)
        if (customerContact != null) {
            return@withContext customerContact
        }
        searchContactOnOrganization(email)
    }

    suspend fun searchContactOnOrganization(
        emailAddress: String
    ): Contact? {
        // The address is lowercased with the default locale for this lookup only; the customer
        // lookup receives it unchanged.
        return organizationRepository.getOrganizationMember(
            emailAddress.lowercase(
                Locale.getDefault()
            )
        )?.toOrganizationUserContact()?.also {
            it.contactType = ContactType.OrganizationUser
        }
    }

    suspend fun searchContactOnCustomerContacts(
        emailAddress: String
    ): Contact? {
        // A new bridge is created on every call instead of being held like organizationRepository.
        val customerContactsRepository = ServiceLocator.createCustomerContactManagerBridge()
        return customerContactsRepository.getUserByEmail(emailAddress)?.run {
            // The email match only supplies a serverId, which is parsed to Long to fetch the full
            // user; a null serverId yields null, and a non-numeric one throws
            // NumberFormatException.
            serverId?.toLong()?.let { customerContactServerId ->
                customerContactsRepository.getUser(customerContactServerId)?.toContact()?.also {
                    it.contactType = ContactType.CustomerContact
                }
            }
        }
    }
}
