// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.schedulesend): counts each account's scheduled mails and reports the accounts whose count changed.
package com.ninefolders.hd3.data.interactor.message.schedulesend

import com.ninefolders.hd3.domain.DomainFactory
import java.util.concurrent.ConcurrentHashMap

class UpdateScheduleSendCountInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(force: Boolean, onChanged: suspend (Long) -> Unit) {
        for (accountId in factory.accountRepository.getAccountIds()) {
            val count = factory.scheduleSendRepository.getEmails(accountId).size
            val previous = counts.put(accountId, count)
            if (force || previous != count) onChanged(accountId)
        }
    }

    companion object {
        private val counts = ConcurrentHashMap<Long, Int>()

        fun count(accountId: Long): Int = counts[accountId] ?: 0
    }
}
