// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncServiceManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.AccountEntity

interface SyncServiceManager {
    fun requestFirstSyncItems(account: AccountEntity, force: Boolean)
    fun requestSyncItem(account: AccountEntity, mailboxKind: Int, reason: String)
    fun syncPending(account: AccountEntity)
    fun startChat()
}
