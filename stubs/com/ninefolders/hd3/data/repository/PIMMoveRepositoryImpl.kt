// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.PIMMoveRepositoryImpl): pending moves of calendar, contact and task items between folders, queued until the sync engine sends them.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.PIMMoveRepository
import java.util.concurrent.ConcurrentHashMap

data class PIMMove(
    val id: Long,
    val accountId: Long,
    val itemId: Long,
    val serverId: String?,
    val fromMailboxId: Long,
    val toMailboxId: Long,
    val kind: Int,
)

class PIMMoveRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
) : PIMMoveRepository {
    private val moves = ConcurrentHashMap<Long, PIMMove>()

    fun enqueue(accountId: Long, itemId: Long, serverId: String?, fromMailboxId: Long, toMailboxId: Long, kind: Int): PIMMove {
        moves.values.removeIf { it.itemId == itemId && it.kind == kind }
        val move = PIMMove(database.nextId(TABLE), accountId, itemId, serverId, fromMailboxId, toMailboxId, kind)
        if (fromMailboxId != toMailboxId) moves[move.id] = move
        return move
    }

    fun getPending(accountId: Long, kind: Int? = null): List<PIMMove> =
        moves.values.filter { it.accountId == accountId && (kind == null || it.kind == kind) }.sortedBy { it.id }

    fun complete(moveId: Long): Boolean = moves.remove(moveId) != null

    fun clear(accountId: Long) {
        moves.values.removeIf { it.accountId == accountId }
    }

    companion object {
        const val TABLE = "pim_move"
    }
}
