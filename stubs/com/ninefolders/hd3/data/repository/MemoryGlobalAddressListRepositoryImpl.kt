// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.MemoryGlobalAddressListRepositoryImpl): global address list entries found on the server, cached in memory per account and searched locally.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.domain.repository.GalEntry
import com.ninefolders.hd3.domain.repository.MemoryGlobalAddressListRepository
import java.util.concurrent.ConcurrentHashMap

class MemoryGlobalAddressListRepositoryImpl(
    private val context: Context,
) : MemoryGlobalAddressListRepository {
    private val entries = ConcurrentHashMap<Long, MutableMap<String, GalEntry>>()

    override fun put(accountId: Long, items: List<GalEntry>) {
        val map = entries.getOrPut(accountId) { ConcurrentHashMap() }
        items.forEach { map[it.emailAddress.lowercase()] = it }
    }

    override fun search(accountId: Long, filter: String): List<GalEntry> {
        val q = filter.trim().lowercase()
        val list = entries[accountId]?.values.orEmpty()
        if (q.isEmpty()) return list.sortedBy { it.displayName ?: it.emailAddress }
        return list.filter { it.emailAddress.lowercase().contains(q) || it.displayName.orEmpty().lowercase().contains(q) }
            .sortedBy { it.displayName ?: it.emailAddress }
    }

    override fun find(emailAddress: String): GalEntry? =
        entries.values.firstNotNullOfOrNull { it[emailAddress.lowercase()] }

    override fun clear(accountId: Long) {
        entries.remove(accountId)
    }
}
