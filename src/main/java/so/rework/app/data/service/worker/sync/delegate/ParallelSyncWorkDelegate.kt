/*
 * Handles the delegate steps for a side sync limited to one mailbox kind. It ends the same way as
 * `DefaultSyncWorkDelegate`, with a delayed ping.
 */
package so.rework.app.data.service.worker.sync.delegate

import com.ninefolders.hd3.data.service.handler.SyncCommandHandler
import com.ninefolders.hd3.data.service.handler.SyncEngineServiceHandler
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

/** A sync running beside the account's main one: only its own mailbox kind ([kind] <= 0: every kind). */
class ParallelSyncWorkDelegate(
    private val engine: SyncEngineServiceHandler,
    private val kind: Int,
) : SyncWorkDelegate {
    override fun onSyncStarted(account: AccountEntity) = Unit

    override suspend fun syncWork(handler: SyncCommandHandler, account: AccountEntity, kind: Int, commandAlarm: CommandAlarm) {
        // For example, with this delegate built for kind 2, a call for kind 2 runs and a call for
        // kind 3 is skipped. Built with 0, every call runs.
        if (this.kind <= 0 || kind == this.kind) handler.processPendingCommands(kind)
    }

    override fun onSyncCompleted(account: AccountEntity) {
        engine.delayRequestPing(account, false)
    }
}
