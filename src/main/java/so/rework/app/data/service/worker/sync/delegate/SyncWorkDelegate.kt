package so.rework.app.data.service.worker.sync.delegate

import com.ninefolders.hd3.data.service.handler.SyncCommandHandler
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

/** What a sync worker does around and for each mailbox kind of an account's sync. */
interface SyncWorkDelegate {
    /**
     * Called once for the account, before any kind.
     */
    fun onSyncStarted(account: AccountEntity)
    suspend fun syncWork(handler: SyncCommandHandler, account: AccountEntity, kind: Int, commandAlarm: CommandAlarm)
    /**
     * Called once for the account, after the kinds.
     */
    fun onSyncCompleted(account: AccountEntity)
}
