// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.preference.AccountPreference

abstract class AccountRepository {
    abstract val accountCount: Int
    abstract val isFirstAccount: Boolean
    abstract val workspaceAccount: AccountEntity

    abstract fun getAccount(accountId: Long): AccountEntity?
    abstract fun getAccount(emailAddress: String?): AccountEntity?
    abstract fun getAccountCache(accountId: Long): AccountEntity?
    abstract fun getAccounts(): List<AccountEntity>
    abstract fun getAccountIds(): List<Long>
    abstract fun getAccountEmail(accountId: Long): String?
    abstract fun getDefaultAccount(): AccountEntity?
    abstract fun hasAccount(): Boolean
    abstract fun findNFALAccounts(): List<AccountEntity>
    abstract fun getWorkspaceAccountOrNull(): AccountEntity?
    abstract fun createEmptyAccount(): AccountEntity
    abstract fun createAccountPreferences(emailAddress: String): AccountPreference
    abstract fun getOrCreateHostAuthRecv(account: AccountEntity): HostAuthEntity
    abstract fun getOrCreateHostAuthSend(account: AccountEntity): HostAuthEntity
    abstract fun getSendMailAs(accountId: Long): List<SendMailAs>
    abstract fun updateSendMailAs(accountId: Long, items: List<SendMailAs>)
    abstract fun cleanupJunkAccounts()
    abstract fun updateDisplayName(accountId: Long, displayName: String)
    abstract fun updateSenderName(accountId: Long, senderName: String)
    abstract fun updateAccountColor(accountId: Long, color: Int)
    abstract fun updateCalendarSyncInterval(accountId: Long, interval: Int)
    abstract fun updateConnectedDavInfo(accountId: Long, connectedDavInfoJson: String)
    abstract fun updateExtraFlags(account: AccountEntity, extraFlags: Int)
    abstract fun updateNewSignatureKey(accountId: Long, signatureKey: Long)
    abstract fun updateReplySignatureKey(accountId: Long, signatureKey: Long)
    abstract fun saveAccount(account: AccountEntity): Long
    abstract fun deleteAccount(accountId: Long): Boolean
}
