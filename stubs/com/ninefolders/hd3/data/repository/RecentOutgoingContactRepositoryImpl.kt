// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.RecentOutgoingContactRepositoryImpl): the addresses the user sent mail to most recently, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.database.str
import com.ninefolders.hd3.domain.repository.RecentOutgoingContact
import com.ninefolders.hd3.domain.repository.RecentOutgoingContactsRepository
import org.json.JSONArray
import org.json.JSONObject

class RecentOutgoingContactRepositoryImpl(
    private val database: RendaVanDatabase,
    private val maxContacts: Int = 200,
) : RecentOutgoingContactsRepository {
    private val contacts = database.table<RecentOutgoingContact>(TABLE)

    init {
        load()
    }

    override fun getContacts(): List<RecentOutgoingContact> = contacts.values.sortedByDescending { it.lastUsedTime }

    fun addContact(emailAddress: String, displayName: String?, time: Long = System.currentTimeMillis()) {
        database.withLock {
            val existing = contacts.values.firstOrNull { it.emailAddress.equals(emailAddress, ignoreCase = true) }
            val id = existing?.rawId ?: database.nextId(TABLE)
            contacts[id] = RecentOutgoingContact(id, displayName ?: existing?.displayName, emailAddress, time)
            getContacts().drop(maxContacts).forEach { contacts.remove(it.rawId) }
        }
        persist()
    }

    fun removeContact(emailAddress: String) {
        if (contacts.values.removeIf { it.emailAddress.equals(emailAddress, ignoreCase = true) }) persist()
    }

    private fun persist() {
        val arr = JSONArray()
        getContacts().forEach { arr.put(JSONObject().put("id", it.rawId).put("name", it.displayName).put("email", it.emailAddress).put("time", it.lastUsedTime)) }
        database.writeText(FILE_NAME, JSONObject().put("contacts", arr).toString())
    }

    private fun load() {
        val text = database.readText(FILE_NAME) ?: return
        val arr = JSONObject(text).optJSONArray("contacts") ?: return
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val c = RecentOutgoingContact(o.getLong("id"), o.str("name"), o.str("email"), o.optLong("time"))
            contacts[c.rawId] = c
            database.seenId(TABLE, c.rawId)
        }
    }

    companion object {
        const val FILE_NAME = "recent-outgoing-contacts.json"
        const val TABLE = "recent_outgoing"
    }
}
