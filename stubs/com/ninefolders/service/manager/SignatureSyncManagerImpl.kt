// Stand-in for the maker's core library (com.ninefolders.service.manager.SignatureSyncManagerImpl): syncs signatures with the workspace server; with that server refusing, only the accounts to sync are worked out.
package com.ninefolders.service.manager

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.SignatureSyncManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.SignatureRepository

class SignatureSyncManagerImpl(
    private val accountRepository: AccountRepository,
    private val signatureRepository: SignatureRepository,
    private val factory: DomainFactory,
) : SignatureSyncManager {

    fun accountsToSync(): List<AccountEntity> =
        if (factory.getNFALManager().isActive()) accountRepository.findNFALAccounts() else emptyList()
}
