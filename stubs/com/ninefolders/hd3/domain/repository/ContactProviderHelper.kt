// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import android.content.ContentValues
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.People

interface ContactProviderHelper {
    fun queryPictureByteByEmail(email: String): ByteArray?
    fun queryContact(contactId: Long): ContactEntity?
    fun queryPeople(mailboxId: Long): List<People>
    fun searchPeople(mailboxId: Long, keyword: String): List<People>
    fun queryContactsByEmailsAndPhones(
        emails: List<ContactField.EmailAddress>,
        phones: List<ContactField.PhoneNumber>,
    ): List<People>
    fun loadContactPhoto(contactId: Long): ByteArray?
    fun insert(contentValues: ContentValues, isProfile: Boolean): Long
    fun update(contactId: Long, contentValues: ContentValues, isProfile: Boolean): Long
    fun deleteLocalContact(contactId: String, mailboxId: Long, isProfile: Boolean): Boolean
    fun deleteLocalContacts(contactIds: List<String>, mailboxId: Long, isProfile: Boolean): Boolean
    fun requestSync(accountId: Long, folderId: Long)
}
