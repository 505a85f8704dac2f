// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): which accounts finished their first mail sync.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.InitSyncRepository
import com.ninefolders.hd3.domain.repository.SMIMERepository
import java.util.concurrent.ConcurrentHashMap

class InitSyncRepositoryImpl(
    private val database: RendaVanDatabase,
    private val accountRepository: AccountRepository,
    private val attachmentRepository: AttachmentRepository,
    private val smimeRepository: SMIMERepository,
    private val factory: DomainFactory,
) : InitSyncRepository {
    private val done = ConcurrentHashMap<Long, Long>()

    fun markInitSyncDone(accountId: Long) {
        done[accountId] = System.currentTimeMillis()
    }

    fun isInitSyncDone(accountId: Long): Boolean = done.containsKey(accountId)

    fun pendingAccounts(): List<Long> = accountRepository.getAccountIds().filter { !done.containsKey(it) }

    fun reset(accountId: Long) {
        done.remove(accountId)
    }
}
