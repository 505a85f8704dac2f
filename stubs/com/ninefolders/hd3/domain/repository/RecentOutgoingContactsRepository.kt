// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

data class RecentOutgoingContact(
    val rawId: Long,
    val displayName: String?,
    val emailAddress: String?,
    val lastUsedTime: Long = 0L,
)

interface RecentOutgoingContactsRepository {
    fun getContacts(): List<RecentOutgoingContact>
}
