// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.PictureUrl

data class ChatMemberArg(
    val id: Long,
    val displayName: String?,
    val emails: List<ContactField.EmailAddress>,
    val pictureUrl: PictureUrl?,
    val accountId: Long,
    val chatFindMemberStatus: ChatFindMemberStatus?,
    val department: String? = null,
    val jobTitle: String? = null,
    val phones: List<ContactField.PhoneNumber> = emptyList(),
    val hashedPhoto: String? = null,
    val employeeId: String? = null,
    val addresses: List<ContactField.ContactAddress> = emptyList(),
)
