// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.handler): the callbacks a sync command handler reports through.
package com.ninefolders.hd3.data.service.handler

import com.ninefolders.hd3.domain.entity.AccountEntity

interface SendMailAction {
    /** Sends the account's queued mail; returns how many went out. */
    fun sendPendingMail(account: AccountEntity): Int
}

interface SyncComplete {
    fun onSyncComplete(account: AccountEntity, mailboxKind: Int, sentMails: Int)
}

interface UrgencyAction {
    fun isUrgencyStopped(): Boolean
}
