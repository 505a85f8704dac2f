// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.preference.AccountPreference

interface AccountRepository {
    val accountCount: Int
    val isFirstAccount: Boolean
    val workspaceAccount: AccountEntity

    fun getAccount(accountId: Long): AccountEntity?
    fun getAccount(emailAddress: String?): AccountEntity?
    fun getAccountCache(accountId: Long): AccountEntity?
    fun getAccounts(): List<AccountEntity>
    fun getAccountIds(): List<Long>
    fun getAccountEmail(accountId: Long): String?
    fun getDefaultAccount(): AccountEntity?
    fun hasAccount(): Boolean
    fun findNFALAccounts(): List<AccountEntity>
    fun getWorkspaceAccountOrNull(): AccountEntity?
    fun createEmptyAccount(): AccountEntity
    fun createAccountPreferences(emailAddress: String): AccountPreference
    fun getOrCreateHostAuthRecv(account: AccountEntity): HostAuthEntity
    fun getOrCreateHostAuthSend(account: AccountEntity): HostAuthEntity
    fun getSendMailAs(accountId: Long): List<SendMailAs>
    fun updateSendMailAs(accountId: Long, items: List<SendMailAs>)
    fun cleanupJunkAccounts()
    fun updateDisplayName(accountId: Long, displayName: String)
    fun updateSenderName(accountId: Long, senderName: String)
    fun updateCalendarSyncInterval(accountId: Long, interval: Int)
    fun updateConnectedDavInfo(accountId: Long, connectedDavInfoJson: String)
    fun updateExtraFlags(account: AccountEntity, extraFlags: Int)
}
