// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncEngineEntryPointer): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

import android.os.Bundle

interface SyncEngineEntryPointer {
    fun startSync(mailboxKind: Int, log: String?)
    fun resync(mailboxKind: List<Int>)
    fun initSync()
    fun restart()
    fun syncPending(mailboxes: List<Long>?, mailboxKind: Int)
    fun syncPending(mailboxKind: Int, extras: Bundle)
    fun parallelSync(mailboxKind: Int)
    fun fetchSync()
    fun syncImapPending(mailboxKind: Int, schedule: Boolean)
    fun syncPending()
    fun syncPending(accountSync: Boolean)
    fun syncPending(extras: Bundle)
    fun startAccountSync(mailboxKind: Int)
    fun startAllSync(mailboxKind: Int, folderSync: Boolean, log: String?)
    fun startFolderRefresh()
    fun syncEnterApp(kind: Int)
}
