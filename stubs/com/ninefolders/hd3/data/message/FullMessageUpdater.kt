// Stand-in for the maker's core library (com.ninefolders.hd3.data.message): loads the whole content of partly loaded messages of an account.
package com.ninefolders.hd3.data.message

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.IFullMessageUpdater
import com.ninefolders.hd3.domain.model.fulllupdater.UpdaterConfigure

class FullMessageUpdater(
    private val factory: DomainFactory,
    private val accountKey: Long,
    private val configure: UpdaterConfigure,
) : IFullMessageUpdater {

    /** Fetches the partly loaded messages of the account through its engine; returns how many were asked for. */
    fun update(): Int {
        val account = factory.accountRepository.getAccount(accountKey) ?: return 0
        val partial = MailStore.messages.values.filter {
            it.accountKey == accountKey && (it.flags and MailStore.FLAG_LOADED_PARTIAL) != 0
        }
        if (partial.isEmpty()) return 0
        factory.getOrCreateEngine(account).nxBatchFetchBody(accountKey, partial)
        return partial.size
    }
}
