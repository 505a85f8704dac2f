// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.contact.GmailPhoto

interface ContactsRepository {
    fun findRequestPhotoData(mailbox: MailboxEntity): List<Pair<Long, String>>
    fun updateGmailPhotoData(photos: List<GmailPhoto>)
}
