// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.imap): the sync jobs of one IMAP account (folders, messages, outbox).
package com.ninefolders.hd3.data.service.imap

import android.content.Context
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.repository.SendOrSaveMailRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.MailboxKind

class ImapCommandHandler(
    private val context: Context,
    private val account: AccountEntity,
    private val factory: DomainFactory,
) {
    private val engine: ImapService
        get() = factory.getOrCreateEngine("imap") as ImapService

    fun resetUrgencyStop() {
        ImapService.resumeSync()
    }

    fun folderSync() {
        engine.syncFolders(account)
    }

    /** Sends what waits in the outbox, then syncs the mail folders ([kind] -1 or Email: all of them). */
    suspend fun processPendingCommands(kind: Int) {
        sendOutbox()
        if (kind == -1 || kind == MailboxKind.Email.value) {
            if (!ImapService.isSyncStopped) engine.syncAccount(account)
        }
    }

    suspend fun processCommands(kind: Int) = processPendingCommands(kind)

    /** The first full sync: folder list and every mail folder. */
    suspend fun processFullSyncItems() {
        if (ImapService.isInitSyncStopped) return
        engine.syncAccount(account)
        sendOutbox()
    }

    /** Loads the whole content of the account's partly loaded messages. */
    fun processFetchSync() {
        val partial = MailStore.messages.values.filter { it.accountKey == account.id && (it.flags and MailStore.FLAG_LOADED_PARTIAL) != 0 }
        engine.nxBatchFetchBody(account.id, partial)
    }

    private suspend fun sendOutbox() {
        val outbox = MailStore.mailboxOfType(account.id, MailboxType.OUTBOX) ?: return
        val repository = factory.sendOrSaveMailRepository as? SendOrSaveMailRepositoryImpl ?: return
        for (message in MailStore.messagesIn(outbox.id).sortedBy { it.timeStamp }) {
            if (ImapService.isSyncStopped) break
            runCatching { repository.send(account, message) }.onFailure { it.printStackTrace() }
        }
    }
}
