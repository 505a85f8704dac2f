// Stand-in for the maker's core library (com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge): customer contacts between the app's contact entities and the contact service (kept in memory).
package com.ninefolders.hd3.domain.bridge

import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.extension.fromCustomerContactList
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.contact.CustomerContacts
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.rework.foundation.model.customercontact.CustomerContactDuplicateAction
import com.rework.foundation.model.customercontact.CustomerContactEmail
import com.rework.foundation.model.customercontact.CustomerContactListUser
import com.rework.foundation.model.customercontact.CustomerContactOrganization
import com.rework.foundation.model.customercontact.CustomerContactPerson
import com.rework.foundation.model.customercontact.CustomerContactPhone
import com.rework.foundation.model.customercontact.CustomerContactPhoto
import com.rework.foundation.model.customercontact.CustomerContactSimpleUser
import com.rework.foundation.service.pubcontact.manager.CustomerContactManager
import java.util.concurrent.ConcurrentHashMap

class CustomerContactManagerBridge(
    private val manager: CustomerContactManager,
    private val contactsRepository: ContactsRepository,
    private val categoryRepository: CategoryRepository,
    private val nameSplitter: ContactNameSplitter,
    private val nfalManager: NFALManager,
) {
    private val histories = ConcurrentHashMap<Long, MutableList<CustomerContacts.History>>()

    private fun toUser(id: Long, contact: Contact, base: CustomerContactListUser? = null): CustomerContactListUser =
        CustomerContactListUser(
            id = id,
            person = CustomerContactPerson(
                firstName = contact.name.firstName,
                lastName = contact.name.lastName,
                middleName = contact.name.middleName,
                prefix = contact.name.title,
                suffix = contact.name.suffix,
                nickName = contact.name.nickName,
                phoneticFirstName = contact.name.yomiFirstName,
                phoneticLastName = contact.name.yomiLastName,
            ),
            phones = contact.phoneList.map { CustomerContactPhone(it.label.value, it.phoneNumber) },
            emails = contact.emailList.map { CustomerContactEmail(it.label.value, it.emailAddress) },
            organization = CustomerContactOrganization(
                company = contact.organization.company,
                department = contact.organization.department,
                jobTitle = contact.organization.jobTitle,
                officeLocation = contact.organization.officeLocation,
            ),
            photo = contact.pictureUrl?.url?.let { CustomerContactPhoto(it) } ?: base?.photo,
            active = base?.active ?: true,
            recent = true,
            favorite = contact.favorites,
            categoryIds = contact.labels.map { it.id }.ifEmpty { base?.categoryIds ?: emptyList() },
        )

    private fun emailsOf(user: CustomerContactListUser): Set<String> =
        user.emails.orEmpty().mapNotNull { it.email?.lowercase() }.toSet()

    suspend fun getUser(id: Long): ContactEntity? =
        manager.get(id)?.takeIf { it.active }?.let { contactsRepository.fromCustomerContactList(it) }

    suspend fun getDeletedUser(id: Long): ContactEntity? =
        manager.get(id)?.takeIf { !it.active }?.let { contactsRepository.fromCustomerContactList(it) }

    fun findUsersByEmail(email: String): CustomerContactSimpleUser? = manager.findUsersByEmail(email)

    suspend fun getUserByEmail(email: String): ContactEntity? = findUsersByEmail(email)?.let { getUser(it.id) }

    suspend fun findDuplicateUser(entity: ContactEntity): List<CustomerContactListUser> {
        val emails = emailsOf(toUser(0, toContact(entity)))
        if (emails.isEmpty()) return emptyList()
        return manager.all().filter { it.active && emailsOf(it).any { e -> e in emails } }
    }

    suspend fun createUser(entity: ContactEntity): Long {
        val id = manager.newId()
        manager.put(toUser(id, toContact(entity)))
        histories.getOrPut(id) { mutableListOf() }
        return id
    }

    suspend fun mergeUser(id: Long, entity: ContactEntity): Boolean {
        val old = manager.get(id) ?: return false
        val new = toUser(id, toContact(entity), old)
        manager.put(
            old.copy(
                phones = (old.phones.orEmpty() + new.phones.orEmpty()).distinctBy { it.value },
                emails = (old.emails.orEmpty() + new.emails.orEmpty()).distinctBy { it.email?.lowercase() },
                person = old.person ?: new.person,
                organization = old.organization ?: new.organization,
            )
        )
        return true
    }

    suspend fun replaceUser(id: Long, entity: ContactEntity): Boolean {
        val old = manager.get(id) ?: return false
        manager.put(toUser(id, toContact(entity), old))
        return true
    }

    suspend fun updateUser(
        serverId: String,
        entity: ContactEntity,
        deletedNoteServerIds: Collection<String>,
        photoDeleted: Boolean,
        action: CustomerContactDuplicateAction,
    ): CustomerContactStatus {
        val id = serverId.toLongOrNull() ?: return CustomerContactStatus.FailedUnknown
        val ok = when (action) {
            CustomerContactDuplicateAction.Merge -> mergeUser(id, entity)
            else -> replaceUser(id, entity)
        }
        if (ok && photoDeleted) manager.get(id)?.let { manager.put(it.copy(photo = null)) }
        return if (ok) CustomerContactStatus.Success else CustomerContactStatus.FailedUnknown
    }

    private fun setFavorite(entity: ContactEntity, favorite: Boolean): Boolean {
        val id = entity.serverId?.toLongOrNull() ?: return false
        val user = manager.get(id) ?: return false
        manager.put(user.copy(favorite = favorite))
        return true
    }

    suspend fun updateFavorite(entity: ContactEntity, favorite: Boolean): Boolean = setFavorite(entity, favorite)

    suspend fun updateFavoriteBulk(entities: List<ContactEntity>, favorite: Boolean): Boolean =
        entities.map { setFavorite(it, favorite) }.all { it }

    suspend fun deleteUser(id: Long): Boolean {
        val user = manager.get(id) ?: return false
        manager.put(user.copy(active = false))
        return true
    }

    suspend fun permanentDeletedUser(id: Long): Boolean = manager.remove(id) != null

    suspend fun restoreDeletedUser(id: Long): Boolean {
        val user = manager.get(id)?.takeIf { !it.active } ?: return false
        manager.put(user.copy(active = true))
        return true
    }

    suspend fun restoreDeletedUserBulk(entities: List<ContactEntity>): Boolean =
        entities.mapNotNull { it.serverId?.toLongOrNull() }.map { restoreDeletedUser(it) }.let { it.isNotEmpty() && it.all { r -> r } }

    suspend fun emptyTrash(): Boolean {
        manager.all().filter { !it.active }.forEach { manager.remove(it.id) }
        return true
    }

    suspend fun getHistory(id: Long): List<CustomerContacts.History> = histories[id]?.toList() ?: emptyList()
}
