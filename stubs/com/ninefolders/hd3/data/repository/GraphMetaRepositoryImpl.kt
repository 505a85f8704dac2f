// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.GraphMetaRepositoryImpl): Microsoft Graph sync metadata (delta links) per folder; the desktop build has no Graph server, so it keeps what it is given.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.GraphMetaRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import java.util.concurrent.ConcurrentHashMap

class GraphMetaRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val mailboxRepository: MailboxRepository,
) : GraphMetaRepository {
    private val deltaLinks = ConcurrentHashMap<Long, String>()
    private val meta = ConcurrentHashMap<Pair<Long, String>, String>()

    fun getDeltaLink(mailboxId: Long): String? = deltaLinks[mailboxId]

    fun setDeltaLink(mailboxId: Long, deltaLink: String?) {
        if (deltaLink == null) deltaLinks.remove(mailboxId) else deltaLinks[mailboxId] = deltaLink
    }

    fun putMeta(accountId: Long, key: String, value: String) {
        meta[accountId to key] = value
    }

    fun getMeta(accountId: Long, key: String): String? = meta[accountId to key]

    fun clear(accountId: Long) {
        meta.keys.removeIf { it.first == accountId }
    }
}
