// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): look-up of people to add to a chat room.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.nfm.NFMVendor

class SearchMemberManager(
    private val preferenceRepository: PreferenceRepository,
    private val chatAppManager: ChatAppManager,
    private val searchContactsManager: SearchContactsManager,
    private val organizationRepository: OrganizationRepository,
    private val contactsRepository: ContactsRepository,
    private val factory: DomainFactory,
    private val vendor: NFMVendor,
) : SearchContactsManager {

    override suspend fun internalContactChecker(accountEmail: String, emailAddress: String): Boolean =
        searchContactsManager.internalContactChecker(accountEmail, emailAddress)

    /** Contacts matching [filter], the chat room members already known to the account first. */
    override suspend fun searchGal(filter: String, accountId: Long): List<EmailAddressWithPhoto> {
        val f = filter.trim()
        val members = runCatching { factory.chatMemberRepository.getMembers(accountId) }.getOrDefault(emptyList())
            .filter { f.isNotEmpty() && (it.email.contains(f, true) || it.name?.contains(f, true) == true) }
            .map { EmailAddressWithPhoto(it.name, it.email, photoAddress = it.avatarUrl, order = SearchResultOrder.OrganizationChart) }
        val seen = members.map { it.email.lowercase() }.toMutableSet()
        return members + searchContactsManager.searchGal(f, accountId).filter { seen.add(it.email.lowercase()) }
    }
}
