// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.handler.SyncCommandHandler): runs an account's pending sync commands for one mailbox kind. No Exchange server is reached: the stored items stand as they are and the work is reported done.
package com.ninefolders.hd3.data.service.handler

import android.content.Context
import android.os.Bundle
import com.ninefolders.hd3.data.exception.UrgencyStopException
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import java.io.Closeable

class SyncCommandHandler(
    private val context: Context,
    private val account: AccountEntity,
    private val syncComplete: SyncComplete,
    private val sendMailAction: SendMailAction,
    private val urgencyAction: UrgencyAction,
    val name: String,
    private val extras: Bundle?,
    private val factory: DomainFactory,
) : Closeable {
    private val processed = ArrayList<Int>()

    val processedKinds: List<Int> get() = processed.toList()

    @Volatile
    var isClosed: Boolean = false
        private set

    fun processPendingCommands(kind: Int) {
        check(!isClosed) { "sync command handler $name is closed" }
        if (urgencyAction.isUrgencyStopped()) throw UrgencyStopException("urgency stop: $name")
        val sent = if (kind == KIND_MAIL) sendMailAction.sendPendingMail(account) else 0
        processed += kind
        syncComplete.onSyncComplete(account, kind, sent)
    }

    fun clearDeferredJob() {
        processed.clear()
    }

    override fun close() {
        isClosed = true
    }

    companion object {
        const val KIND_MAIL = 1
    }
}
