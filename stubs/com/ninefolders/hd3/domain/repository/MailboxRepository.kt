// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity

interface MailboxRepository {
    fun getMailbox(mailboxId: Long): MailboxEntity?
    fun getMailboxByAccountIdAndType(accountId: Long, type: Int): MailboxEntity?
    fun getMailboxReference(accountId: Long, kind: Int): List<MailboxEntity>
    fun getSyncableFolders(kind: Int): List<MailboxEntity>
    fun getSyncableFolders(accountId: Long, kind: Int): List<MailboxEntity>
    fun hasMailboxByMailboxKind(account: AccountEntity, kind: Int): Boolean
    fun getMailboxesForSync(accountId: Long): List<com.ninefolders.hd3.domain.entity.MailboxEntity>?
    fun getMailboxesForSyncAndMailboxKind(accountId: Long, kind: Int): List<com.ninefolders.hd3.domain.entity.MailboxEntity>?
    fun getCalendarHomeSet(accountId: Long): String
    fun isLocalDraftAllAccount(): Boolean
    fun clearSyncKey(mailbox: MailboxEntity)
    fun updateSyncOption(mailbox: MailboxEntity, kind: Int, visible: Boolean, pushOnly: Boolean)
    fun refreshQuota(accountId: Long): Boolean
    fun clearUnlinkedAccountData(accountIds: List<Long>)
}
