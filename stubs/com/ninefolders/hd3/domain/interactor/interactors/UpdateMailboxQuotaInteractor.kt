// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor

class UpdateMailboxQuotaInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<List<Long>, Int>() {

    override suspend fun doWork(params: List<Long>): Int {
        var updated = 0
        for (accountId in params.distinct()) {
            val account = domainFactory.accountRepository.getAccount(accountId) ?: continue
            if (!account.isImap) continue
            if (domainFactory.mailboxRepository.refreshQuota(account.id)) updated++
        }
        return updated
    }
}
