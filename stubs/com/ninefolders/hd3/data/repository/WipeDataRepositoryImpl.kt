// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.WipeDataRepositoryImpl): wipes an account's local data of the given folder kinds (compliance or resync), through the handlers the stores register.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.WipeDataRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

data class WipeRecord(
    val accountId: Long,
    val emailAddress: String?,
    val accountManagerType: String?,
    val folderKinds: List<Int>,
    val reason: String?,
    val time: Long = System.currentTimeMillis(),
)

class WipeDataRepositoryImpl(
    private val database: RendaVanDatabase,
    private val factory: DomainFactory,
) : WipeDataRepository {
    private val handlers = ConcurrentHashMap<Int, CopyOnWriteArrayList<(Long) -> Unit>>()
    private val history = CopyOnWriteArrayList<WipeRecord>()

    fun registerWipeHandler(folderKind: Int, handler: (accountId: Long) -> Unit) {
        handlers.getOrPut(folderKind) { CopyOnWriteArrayList() }.add(handler)
    }

    fun getHistory(): List<WipeRecord> = history.toList()

    override fun complianceWipe(accountId: Long, emailAddress: String?, accountManagerType: String?, folderKinds: IntArray, reason: String?) {
        database.transaction {
            folderKinds.forEach { kind -> handlers[kind]?.forEach { it(accountId) } }
        }
        factory.accountRepository.getAccount(accountId)?.let { account ->
            account.syncKey = null
            factory.accountRepository.saveAccount(account)
        }
        history.add(WipeRecord(accountId, emailAddress, accountManagerType, folderKinds.toList(), reason))
    }
}
