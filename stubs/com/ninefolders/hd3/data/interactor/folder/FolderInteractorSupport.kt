// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): helpers the folder actions share.
package com.ninefolders.hd3.data.interactor.folder

import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun DomainFactory.imapEngineFor(account: AccountEntity): ImapService? =
    if (account.isImap) getOrCreateEngine(account) as? ImapService else null

internal suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }
