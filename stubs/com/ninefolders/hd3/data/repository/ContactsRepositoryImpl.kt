// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): contact photos to fetch and store, over the personal contacts.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.contact.GmailPhoto
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository

class ContactsRepositoryImpl(
    private val database: RendaVanDatabase,
    private val contactProvider: ContactProviderHelper,
    private val syncStateRepository: SyncStateRepository,
    private val factory: DomainFactory,
) : ContactsRepository {

    override fun findRequestPhotoData(mailbox: MailboxEntity): List<Pair<Long, String>> =
        (contactProvider as? ContactProviderHelperImpl)?.records().orEmpty()
            .filter { it.mailboxId == mailbox.id && it.picture == null && it.pictureUrl != null }
            .map { it.id to it.pictureUrl!!.url }

    override fun updateGmailPhotoData(photos: List<GmailPhoto>) {
        val provider = contactProvider as? ContactProviderHelperImpl ?: return
        photos.forEach { provider.updatePhoto(it.contactId, it.data) }
    }
}
