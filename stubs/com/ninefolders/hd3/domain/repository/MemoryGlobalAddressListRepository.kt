// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the cache of global address list entries.
package com.ninefolders.hd3.domain.repository

data class GalEntry(
    val emailAddress: String,
    val displayName: String? = null,
    val company: String? = null,
    val title: String? = null,
    val phone: String? = null,
)

interface MemoryGlobalAddressListRepository {
    fun put(accountId: Long, items: List<GalEntry>)
    fun search(accountId: Long, filter: String): List<GalEntry>
    fun find(emailAddress: String): GalEntry?
    fun clear(accountId: Long)
}
