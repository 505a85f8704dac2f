/*
 * Handles the delegate steps for Exchange accounts. Nothing happens at start, each kind's pending
 * commands run through the handler, and completion asks the engine to delay the account's ping.
 */
package so.rework.app.data.service.worker.sync.delegate

import com.ninefolders.hd3.data.service.handler.SyncCommandHandler
import com.ninefolders.hd3.data.service.handler.SyncEngineServiceHandler
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

/** Exchange accounts: sync each kind, then re-arm the account's ping. */
class DefaultSyncWorkDelegate(private val engine: SyncEngineServiceHandler) : SyncWorkDelegate {
    override fun onSyncStarted(account: AccountEntity) = Unit

    /**
     * The handler runs for whatever kind the caller passes; no kind is filtered out.
     */
    override suspend fun syncWork(handler: SyncCommandHandler, account: AccountEntity, kind: Int, commandAlarm: CommandAlarm) {
        handler.processPendingCommands(kind)
    }

    override fun onSyncCompleted(account: AccountEntity) {
        engine.delayRequestPing(account, false)
    }
}
