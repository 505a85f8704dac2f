// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.AccountSyncScheduleChangeInteractor): changes how often an account syncs.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory

class AccountSyncScheduleChangeInteractor(private val factory: DomainFactory) {

    operator fun invoke(accountId: Long, syncInterval: Int): Boolean {
        val account = factory.accountRepository.getAccount(accountId) ?: return false
        if (account.syncInterval == syncInterval) return true
        account.syncInterval = syncInterval
        return factory.accountRepository.saveAccount(account) > 0
    }
}
