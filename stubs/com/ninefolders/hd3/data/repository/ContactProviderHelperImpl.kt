// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): personal contacts, saved as JSON in the app's data folder.
package com.ninefolders.hd3.data.repository

import android.content.ContentValues
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.model.ContactRecord
import com.ninefolders.hd3.data.model.mapper.KEY_RECORD
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.VirtualMailbox
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.builtins.ListSerializer

class ContactProviderHelperImpl(
    private val database: RendaVanDatabase,
    private val categoryRepository: CategoryRepository,
    private val factory: DomainFactory,
) : ContactProviderHelper {

    private val lock = Any()
    private val file: File by lazy { File(factory.context.getFilesDir(), FILE_NAME) }
    private var contacts: List<ContactRecord>? = null

    /** accountId to folderId of the last sync asked for. */
    val syncRequests = ConcurrentHashMap<Long, Long>()

    private fun all(): List<ContactRecord> = synchronized(lock) {
        contacts ?: runCatching {
            file.takeIf { it.isFile }?.let { ContactRecord.JSON.decodeFromString(ListSerializer(ContactRecord.serializer()), it.readText()) }
        }.getOrNull().orEmpty().also { contacts = it }
    }

    private fun <T> change(block: (List<ContactRecord>) -> Pair<List<ContactRecord>, T>): T = synchronized(lock) {
        val (changed, result) = block(all())
        contacts = changed
        file.parentFile?.mkdirs()
        val tmp = File(file.parentFile, "$FILE_NAME.tmp")
        tmp.writeText(ContactRecord.JSON.encodeToString(ListSerializer(ContactRecord.serializer()), changed))
        if (!tmp.renameTo(file)) {
            file.delete()
            tmp.renameTo(file)
        }
        result
    }

    fun records(): List<ContactRecord> = all()

    override fun queryContact(contactId: Long): ContactEntity? = all().firstOrNull { it.id == contactId }?.toEntity()

    override fun queryPeople(mailboxId: Long): List<People> =
        all().filter { !it.isProfile && (mailboxId <= 0L || VirtualMailbox.isCombinedMailbox(mailboxId) || it.mailboxId == mailboxId) }.map { it.toPeople() }.sortedBy { it.displayName.lowercase() }

    override fun searchPeople(mailboxId: Long, keyword: String): List<People> {
        val k = keyword.trim()
        return all().filter { r ->
            !r.isProfile && (mailboxId <= 0L || VirtualMailbox.isCombinedMailbox(mailboxId) || r.mailboxId == mailboxId) && (k.isEmpty() ||
                listOfNotNull(r.displayName, r.name.firstName, r.name.lastName, r.name.nickName, r.organization.company)
                    .any { it.contains(k, ignoreCase = true) } ||
                r.emails.any { it.emailAddress?.contains(k, ignoreCase = true) == true } ||
                r.phones.any { p -> digits(p.phoneNumber).let { d -> d.isNotEmpty() && digits(k).let { it.isNotEmpty() && d.contains(it) } } })
        }.map { it.toPeople() }.sortedBy { it.displayName.lowercase() }
    }

    override fun queryContactsByEmailsAndPhones(
        emails: List<ContactField.EmailAddress>,
        phones: List<ContactField.PhoneNumber>,
    ): List<People> {
        val wantedEmails = emails.mapNotNull { it.emailAddress?.trim()?.lowercase()?.takeIf(String::isNotEmpty) }.toSet()
        val wantedPhones = phones.map { digits(it.phoneNumber) }.filter { it.isNotEmpty() }.toSet()
        return all().filter { r ->
            r.emails.any { it.emailAddress?.trim()?.lowercase() in wantedEmails } ||
                r.phones.any { digits(it.phoneNumber).let { d -> d.isNotEmpty() && d in wantedPhones } }
        }.map { it.toPeople() }
    }

    override fun queryPictureByteByEmail(email: String): ByteArray? =
        all().firstOrNull { r -> r.pictureBytes != null && r.emails.any { it.emailAddress.equals(email, ignoreCase = true) } }?.pictureBytes

    override fun loadContactPhoto(contactId: Long): ByteArray? = all().firstOrNull { it.id == contactId }?.pictureBytes

    override fun insert(contentValues: ContentValues, isProfile: Boolean): Long {
        val record = recordOf(contentValues) ?: return -1L
        return change { list ->
            val id = (list.maxOfOrNull { it.id } ?: 0L) + 1
            // a contact given only its folder (folderId) is kept in that folder's mailbox
            list + record.copy(id = id, mailboxId = record.mailboxId.takeIf { it > 0 } ?: record.folderId, isProfile = isProfile, updatedAt = System.currentTimeMillis()) to id
        }
    }

    override fun update(contactId: Long, contentValues: ContentValues, isProfile: Boolean): Long {
        val record = recordOf(contentValues) ?: return -1L
        return change { list ->
            if (list.none { it.id == contactId }) return@change list to -1L
            list.map { if (it.id == contactId) record.copy(id = contactId, isProfile = isProfile, updatedAt = System.currentTimeMillis()) else it } to contactId
        }
    }

    fun updatePhoto(contactId: Long, bytes: ByteArray?): Boolean = change { list ->
        val found = list.any { it.id == contactId }
        list.map {
            if (it.id == contactId) it.copy(picture = bytes?.let { b -> java.util.Base64.getEncoder().encodeToString(b) }) else it
        } to found
    }

    override fun deleteLocalContact(contactId: String, mailboxId: Long, isProfile: Boolean): Boolean =
        deleteLocalContacts(listOf(contactId), mailboxId, isProfile)

    override fun deleteLocalContacts(contactIds: List<String>, mailboxId: Long, isProfile: Boolean): Boolean {
        val ids = contactIds.toSet()
        return change { list ->
            val kept = list.filterNot { r ->
                (r.id.toString() in ids || (r.serverId != null && r.serverId in ids)) && (mailboxId <= 0L || r.mailboxId == mailboxId)
            }
            kept to (kept.size != list.size)
        }
    }

    override fun requestSync(accountId: Long, folderId: Long) {
        syncRequests[accountId] = folderId
    }

    private fun recordOf(values: ContentValues): ContactRecord? {
        val text = values.getAsString(KEY_RECORD)
        if (text != null) return runCatching { ContactRecord.decode(text) }.getOrNull()
        val name = values.getAsString("display_name") ?: return null
        return ContactRecord(displayName = name, accountId = values.getAsLong("account_id") ?: -1L, mailboxId = values.getAsLong("mailbox_id") ?: -1L)
    }

    private fun ContactRecord.toPeople() = People(
        id = id,
        displayName = displayName ?: listOfNotNull(name.firstName, name.lastName).joinToString(" ").ifBlank { emails.firstOrNull()?.emailAddress.orEmpty() },
        displayNameAlt = displayNameAlt ?: listOfNotNull(name.lastName, name.firstName).joinToString(", "),
        mailboxId = mailboxId,
        accountId = accountId,
        serverId = serverId,
        contactType = contactType,
        emails = emails,
    )

    companion object {
        const val FILE_NAME = "contacts.json"

        fun digits(s: String?): String = s?.filter(Char::isDigit).orEmpty()
    }
}
