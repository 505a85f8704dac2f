// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): contact look-up over personal contacts, recent and suggested addresses and the organisation.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.repository.MemoryGlobalAddressListRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.PermissionManager
import com.ninefolders.hd3.domain.manager.SearchContactConfiguration
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MemoryPhotoRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.hd3.domain.repository.RecentOutgoingContactsRepository
import com.ninefolders.hd3.domain.repository.SuggestRepository
import com.ninefolders.nfm.NFMVendor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchContactsManagerImpl(
    private val context: Context,
    private val scope: CoroutineScope,
    private val factory: DomainFactory,
    private val permissionManager: PermissionManager,
    private val accountRepository: AccountRepository,
    private val recentOutgoingContactRepository: RecentOutgoingContactsRepository,
    private val organizationRepository: OrganizationRepository,
    private val mailboxRepository: MailboxRepository,
    private val messageRepository: MessageRepository,
    private val memoryPhotoRepository: MemoryPhotoRepository,
    private val memoryGlobalAddressListRepository: MemoryGlobalAddressListRepositoryImpl,
    private val contactsRepository: ContactsRepository,
    private val suggestRepository: SuggestRepository,
    private val configuration: SearchContactConfiguration,
    private val vendor: NFMVendor,
) : SearchContactsManager {

    /** True when [emailAddress] is in the account's own domain or a member of its organisation. */
    override suspend fun internalContactChecker(accountEmail: String, emailAddress: String): Boolean = withContext(Dispatchers.IO) {
        val address = emailAddress.trim().lowercase()
        val domain = address.substringAfter('@', "")
        if (domain.isEmpty()) return@withContext false
        val own = accountEmail.trim().lowercase().substringAfter('@', "")
        own == domain || runCatching { organizationRepository.getMember(address) != null }.getOrDefault(false)
    }

    /** Addresses matching [filter] from the sources the configuration names, in its order, without duplicates. */
    override suspend fun searchGal(filter: String, accountId: Long): List<EmailAddressWithPhoto> = withContext(Dispatchers.IO) {
        val f = filter.trim()
        if (f.isEmpty()) return@withContext emptyList()
        val seen = HashSet<String>()
        val out = ArrayList<EmailAddressWithPhoto>()
        fun add(name: String?, email: String?, order: SearchResultOrder, gal: Boolean = false, photoId: Long? = null) {
            val e = email?.trim()?.takeIf { it.contains('@') } ?: return
            if (!seen.add(e.lowercase())) return
            out.add(EmailAddressWithPhoto(name?.ifBlank { null }, e, order = order, isGal = gal,
                personalContactPhoto = photoId?.let { EmailAddressWithPhoto.PersonalContactPhoto(it, 0) }))
        }
        fun hit(vararg s: String?) = s.any { it?.contains(f, ignoreCase = true) == true }
        for (order in configuration.searchOrders()) {
            when (order) {
                SearchResultOrder.InAppContacts, SearchResultOrder.Local -> runCatching {
                    factory.contactsProvider.searchPeople(-1L, f).forEach { p ->
                        p.emails.orEmpty().forEach { add(p.displayName, it.emailAddress, order, photoId = p.id) }
                    }
                }
                SearchResultOrder.SuggestedContacts -> runCatching {
                    recentOutgoingContactRepository.getContacts().filter { hit(it.displayName, it.emailAddress) }
                        .sortedByDescending { it.lastUsedTime }.forEach { add(it.displayName, it.emailAddress, order) }
                    suggestRepository.searchEmail(f).forEach { add(it.personal, it.emailAddress, order) }
                }
                SearchResultOrder.OrganizationChart -> runCatching {
                    organizationRepository.getMember(f)?.let { add(it.displayName, it.email, order) }
                }
                else -> Unit
            }
            if (out.size >= configuration.limit) break
        }
        out.take(configuration.limit)
    }
}
