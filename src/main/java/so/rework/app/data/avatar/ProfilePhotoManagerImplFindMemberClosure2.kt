/*
 * Resolves a display name for an email address by trying three lookups in order: organization
 * member, then the customer contact bridge, then the suggested-contact search. The first lookup
 * that finds a match decides the result. The first two lookups tag the result OrganizationChart
 * and the last tags it SuggestedContacts. photoAddress is left null on every path. Blank input, or
 * no match anywhere, gives null.
 */
package so.rework.app.data.avatar

import com.ninefolders.hd3.domain.extension.fromCustomerSimpleContact
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.model.toName
import kotlinx.coroutines.CoroutineScope

internal class ProfilePhotoManagerImplFindMemberClosure2(
    private val emailAddress: String,
    private val manager: ProfilePhotoManagerImpl,
) : suspend (CoroutineScope) -> EmailAddressWithPhoto? {

    override suspend fun invoke(scope: CoroutineScope): EmailAddressWithPhoto? {
        // Empty or whitespace-only input returns before any repository is queried.
        if (emailAddress.isBlank()) {
            return null
        }

        manager.organizationRepository.getMember(emailAddress)?.let { member ->
            return EmailAddressWithPhoto(
                name = member.displayName.toName(emailAddress),
                email = emailAddress,
                photoAddress = null,
                order = SearchResultOrder.OrganizationChart
            )
        }

        // Any exception from creating the bridge, the lookup or the contact conversion is printed
        // and swallowed, so the suggest search still runs.
        try {
            val customerContactBridge = manager.domainFactory.createCustomerContactManagerBridge()
            val cloudUser = customerContactBridge.findUsersByEmail(emailAddress)
            if (cloudUser != null) {
                val contactsRepository = manager.domainFactory.contactsRepository
                val nameSplitter = manager.domainFactory.createContactNameSplitter()
                val sdkContact = contactsRepository.fromCustomerSimpleContact(cloudUser)
                // The splitter sets the display name and sort key on the converted contact before
                // getDisplayName reads it back.
                nameSplitter.setDisplayNameAndSortKey(sdkContact)
                val displayName = nameSplitter.getDisplayName(sdkContact)
                return EmailAddressWithPhoto(
                    name = displayName.toName(emailAddress),
                    email = emailAddress,
                    photoAddress = null,
                    order = SearchResultOrder.OrganizationChart
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val suggestContacts = manager.domainFactory.suggestRepository.searchEmail(emailAddress)
        if (suggestContacts.isNotEmpty()) {
            // Only suggestions with a non-blank personal name count, so results where none has one
            // still give null. The email returned is the suggestion's own address, not the queried
            // one.
            return suggestContacts
                .filter { !it.personal.isNullOrBlank() }
                .firstOrNull()
                ?.let { first ->
                    val email = first.emailAddress
                    EmailAddressWithPhoto(
                        name = first.personal.toName(email),
                        email = email!!,
                        photoAddress = null,
                        order = SearchResultOrder.SuggestedContacts
                    )
                }
        }

        return null
    }
}
