// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.SuggestRepositoryImpl): suggested contacts (addresses seen in mail), searched by address and name.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.SuggestContact
import com.ninefolders.hd3.domain.repository.SuggestRepository
import java.util.concurrent.ConcurrentHashMap

class SuggestRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
) : SuggestRepository {
    private val contacts = ConcurrentHashMap<String, SuggestContact>()
    private val useCount = ConcurrentHashMap<String, Int>()

    override fun addContact(emailAddress: String, personal: String?) {
        val key = emailAddress.trim().lowercase()
        if (key.isEmpty()) return
        val existing = contacts[key]
        contacts[key] = SuggestContact(emailAddress.trim(), personal?.takeIf { it.isNotBlank() } ?: existing?.personal)
        useCount.merge(key, 1, Int::plus)
    }

    fun removeContact(emailAddress: String) {
        val key = emailAddress.trim().lowercase()
        contacts.remove(key)
        useCount.remove(key)
    }

    fun search(query: String, limit: Int = 20): List<SuggestContact> {
        val q = query.trim().lowercase()
        return contacts.entries.filter { (key, c) -> q.isEmpty() || key.contains(q) || c.personal.orEmpty().lowercase().contains(q) }
            .sortedByDescending { useCount[it.key] ?: 0 }.take(limit).map { it.value }
    }

    override fun searchEmail(emailAddress: String): List<SuggestContact> {
        val key = emailAddress.trim().lowercase()
        return listOfNotNull(contacts[key])
    }
}
