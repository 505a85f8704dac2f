// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): starts syncs through the sync entry points and the chat through the job workers.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import com.ninefolders.hd3.domain.manager.SyncServiceManager
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository

class SyncServiceManagerImpl(
    private val context: Context,
    private val complianceRepository: ComplianceRepository,
    private val syncStateRepository: SyncStateRepository,
    private val jobWorkerManager: JobWorkerManager,
    private val factory: DomainFactory,
) : SyncServiceManager {

    override fun requestFirstSyncItems(account: AccountEntity, force: Boolean) {
        val entry = factory.syncEngineEntryPointFactory.create(account)
        if (force) entry.initSync() else entry.startAllSync(MAILBOX_KIND_INBOX, true, "first sync")
    }

    override fun requestSyncItem(account: AccountEntity, mailboxKind: Int, reason: String) {
        factory.syncEngineEntryPointFactory.create(account).startSync(mailboxKind, reason)
    }

    override fun syncPending(account: AccountEntity) {
        factory.syncEngineEntryPointFactory.create(account).syncPending()
    }

    override fun startChat() {
        jobWorkerManager.resumeChat(false)
    }

    companion object {
        val MAILBOX_KIND_INBOX = com.ninefolders.hd3.domain.model.MailboxKind.Email.value
    }
}
