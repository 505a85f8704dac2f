// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.AccountSyncScheduleChangeInteractor): changes how often an account syncs.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType

class AccountSyncScheduleChangeInteractor(private val factory: DomainFactory) {

    operator fun invoke(accountId: Long, syncInterval: Int): Boolean {
        val account = factory.accountRepository.getAccount(accountId) ?: return false
        if (account.syncInterval == syncInterval) return true
        account.syncInterval = syncInterval
        if (factory.accountRepository.saveAccount(account) <= 0) return false
        // The IMAP schedule runs a round now, which arms the next one at the new interval.
        if (account.protocolType == AccountProtocolType.IMAP) factory.jobWorkerManager.imapPushJobCreator.scheduleImapJob(-1, true, "sync schedule changed")
        return true
    }
}
