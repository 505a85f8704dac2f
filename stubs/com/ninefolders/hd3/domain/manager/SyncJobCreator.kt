// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncJobCreator): the members this program implements.
package com.ninefolders.hd3.domain.manager

import android.accounts.Account
import android.os.Bundle
import com.ninefolders.hd3.domain.entity.AccountEntity

interface SyncJobCreator {
    fun cancelSendMail(key: Long)
    fun cancelSync(key: Long)
    fun directPush(bundle: Bundle)
    fun syncEngine(action: String, bundle: Bundle)
    fun requestFetch(extra: Bundle)
    fun requestResync(extra: Bundle)
    fun sendMailJob(action: String?, extra: Bundle)
    fun syncPending(account: Account, mailboxKind: Int, extras: Bundle)
    fun syncPending(account: AccountEntity)
    fun parallelSync(account: AccountEntity, mailboxKind: Int)
    fun fetchSync(account: AccountEntity)
    fun initSync(account: AccountEntity)
}
