/*
 * Translates the generic sync-engine requests into Exchange engine commands for one account. Most
 * methods build an Android Bundle of flags, always stamp it with the account name under
 * "EXTRA_ACCOUNT", and hand it to ExchangeScheduler.requestEngine with either SYNC_ITEMS (forced,
 * immediate syncs) or PENDING_REQUEST_ITEMS (queued work). Initial sync, parallel sync and restart
 * go through their own scheduler calls instead. Folder or account-level work is flagged with the
 * "__account_sync__" key, which differs from the key the IMAP counterpart uses.
 */
package so.rework.app.data.manager.entrypointer

import android.accounts.Account
import android.os.Bundle

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.model.MailboxProxy
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointer

import so.rework.app.data.manager.entrypointer.internal.ExchangeScheduler

class ExchangeSyncEngineEntryPointer(
    private val accountId: Long,
    private val account: Account,
    private val exchangeScheduler: ExchangeScheduler
) : SyncEngineEntryPointer {

    /**
     * Only the force flag and account name reach the engine; the log text is written to the
     * verbose log, not the bundle.
     */
    override fun startSync(mailboxKind: Int, log: String?) {
        LogTimber.tag("exchange-engine").v("startSync $log")
        val command = Bundle().apply {
            putBoolean("EXTRA_FORCE_SYNC", true)
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.SYNC_ITEMS, command)
    }

    /**
     * Always throws NotImplementedError, so callers must not route Exchange resyncs here.
     */
    override fun resync(mailboxKind: List<Int>) {
        throw NotImplementedError()
    }

    override fun initSync() {
        exchangeScheduler.requestInitSync(account.name)
    }

    override fun restart() {
        exchangeScheduler.requestEngine(EasIntents.Action.RESTART_SYNC_ENGINE)
    }

    /**
     * With a null list the engine gets no mailbox ids, only the kind and account; otherwise the
     * kind and account are added on top of the bundle MailboxProxy builds from the ids.
     */
    override fun syncPending(mailboxes: List<Long>?, mailboxKind: Int) {
        val command: Bundle = if (mailboxes != null) {
            MailboxProxy.createSyncBundle(mailboxes)
        } else {
            Bundle()
        }
        command.putInt("EXTRA_KIND_MAILBOX", mailboxKind)
        command.putString("EXTRA_ACCOUNT", account.name)
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, command)
    }

    /**
     * Writes into the caller's Bundle in place, so the added keys stay in it if the caller reuses
     * it.
     */
    override fun syncPending(mailboxKind: Int, extras: Bundle) {
        extras.putInt("EXTRA_KIND_MAILBOX", mailboxKind)
        extras.putString("EXTRA_ACCOUNT", account.name)
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, extras)
    }

    override fun parallelSync(mailboxKind: Int) {
        exchangeScheduler.requestParallelSync(account.name, mailboxKind)
    }

    override fun syncPending() {
        val command = Bundle().apply {
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, command)
    }

    /**
     * The flag is written even when false, so the engine always sees an explicit
     * "__account_sync__" value.
     */
    override fun syncPending(accountSync: Boolean) {
        val command = Bundle().apply {
            putBoolean("__account_sync__", accountSync)
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, command)
    }

    override fun syncPending(extras: Bundle) {
        extras.putString("EXTRA_ACCOUNT", account.name)
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, extras)
    }

    /**
     * Sends the same bundle as syncPending(true); the requested kind is not included in it.
     */
    override fun startAccountSync(mailboxKind: Int) {
        val command = Bundle().apply {
            putBoolean("__account_sync__", true)
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, command)
    }

    /**
     * Always throws, because this entry point belongs to the IMAP engine only.
     */
    override fun syncImapPending(mailboxKind: Int, schedule: Boolean) {
        throw NPDebug.shouldNotBeHere()
    }


    /**
     * This is the only request that combines the forced SYNC_ITEMS action with both the mailbox
     * kind and the account-sync flag.
     */
    override fun startAllSync(mailboxKind: Int, folderSync: Boolean, log: String?) {
        LogTimber.tag("exchange-engine").v("startAllSync $log")
        val command = Bundle().apply {
            putInt("EXTRA_KIND_MAILBOX", mailboxKind)
            putBoolean("__account_sync__", folderSync)
            putBoolean("EXTRA_FORCE_SYNC", true)
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.SYNC_ITEMS, command)
    }

    /**
     * Sends the same command as startAccountSync, but logs the request first.
     */
    override fun startFolderRefresh() {
        LogTimber.tag("exchange-engine").v("startFolderRefresh")
        val command = Bundle().apply {
            putBoolean("__account_sync__", true)
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, command)
    }

    override fun syncEnterApp(kind: Int) {
        LogTimber.tag("exchange-engine").v("syncEnterApp")
        val command = Bundle().apply {
            putInt("EXTRA_KIND_MAILBOX", kind)
            putString("EXTRA_ACCOUNT", account.name)
        }
        exchangeScheduler.requestEngine(EasIntents.Action.PENDING_REQUEST_ITEMS, command)
    }

    override fun fetchSync() {

    }
}
