// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): Gmail signature sync; with no Google server nothing is fetched, and the accounts it would sync are listed.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.GmailSignatureSyncManager
import com.ninefolders.hd3.domain.repository.AccountRepository

class GmailSignatureSyncManagerImpl(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val factory: DomainFactory,
) : GmailSignatureSyncManager {
    fun syncableAccounts(): List<AccountEntity> = accountRepository.getAccounts().filter { it.isGmailProtocolType }

    suspend fun sync(): Int = 0
}
