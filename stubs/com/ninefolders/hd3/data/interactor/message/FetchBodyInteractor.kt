// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message): loads the bodies of partly loaded messages through their account's engine.
package com.ninefolders.hd3.data.interactor.message

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchBodyInteractor(private val factory: DomainFactory) {
    /** Returns true when some messages needed their body and the fetch was made. */
    suspend operator fun invoke(messages: List<ConversationMessage>): Boolean = withContext(Dispatchers.IO) {
        val partial = messages.filter { it.flagLoaded == 0 }
        if (partial.isEmpty()) return@withContext false
        partial.groupBy { it.accountId }.forEach { (accountId, items) ->
            val account = factory.accountRepository.getAccount(accountId) ?: return@forEach
            val entities = items.mapNotNull { factory.messageRepository.getMessage(it.id) }
            runCatching { factory.getOrCreateEngine(account).nxBatchFetchBody(accountId, entities) }
        }
        true
    }
}
