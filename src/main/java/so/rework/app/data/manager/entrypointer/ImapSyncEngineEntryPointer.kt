/*
 * Maps the generic sync-engine requests onto IMAP sync for one account. Requests reach the engine
 * by one of two routes: ImapScheduler calls keyed by account name, or
 * syncStateRepository.requestSync with the Account and MessageEntity.authority. Options travel as
 * Bundle flags, with account-level work marked by "__account_only__" and scheduling by
 * "extra_schedule". Full syncs run through a private startAllSync pair that resolves the account
 * and its mailboxes on an io thread before requesting the sync. Resync, restart and syncEnterApp
 * always throw NotImplementedError.
 */
package so.rework.app.data.manager.entrypointer

import android.accounts.Account
import android.os.Bundle

import com.ninefolders.hd3.data.model.MailboxProxy
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointer

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import so.rework.app.data.manager.entrypointer.internal.ImapScheduler

class ImapSyncEngineEntryPointer(
    private val accountId: Long,
    private val account: Account,
    private val imapScheduler: ImapScheduler,
    private val domainFactory: DomainFactory
) : SyncEngineEntryPointer {
    /**
     * Goes through the full-sync path with a fixed mailbox kind of 1 and no folder sync, whatever
     * kind is passed in.
     */
    override fun startSync(mailboxKind: Int, log: String?) {
        startAllSync(accountId, account, 1, false)
    }

    override fun resync(mailboxKind: List<Int>) {
        throw NotImplementedError()
    }

    override fun initSync() {
        imapScheduler.requestInitSync(account.name)
    }

    override fun restart() {
        throw NotImplementedError()
    }

    /**
     * Goes through syncStateRepository rather than the scheduler, so the Account object identifies
     * the target and no account name key is added.
     */
    override fun syncPending(mailboxes: List<Long>?, mailboxKind: Int) {
        val command: Bundle = if (mailboxes != null) {
            MailboxProxy.createSyncBundle(mailboxes)
        } else {
            Bundle()
        }
        command.putInt("EXTRA_KIND_MAILBOX", mailboxKind)
        domainFactory.syncStateRepository.requestSync(account, MessageEntity.authority, command)
    }

    /**
     * Mutates the caller's extras before passing them on.
     */
    override fun syncPending(mailboxKind: Int, extras: Bundle) {
        extras.putInt("EXTRA_KIND_MAILBOX", mailboxKind)
        imapScheduler.requestSync(account.name, extras)
    }

    override fun parallelSync(mailboxKind: Int) {
        imapScheduler.requestParallelSync(account.name, mailboxKind)
    }

    override fun fetchSync() {
        imapScheduler.requestFetchSync(account.name)
    }

    /**
     * The schedule flag is forwarded as given, unlike the other syncPending variants, which always
     * set it to true.
     */
    override fun syncImapPending(mailboxKind: Int, schedule: Boolean) {
        imapScheduler.requestSync(account.name, Bundle().apply {
            putInt("EXTRA_KIND_MAILBOX", mailboxKind)
            putBoolean("extra_schedule", schedule)
        })
    }

    override fun syncPending() {
        val bundle = Bundle().apply {
            putBoolean("extra_schedule", true)
        }
        imapScheduler.requestSync(account.name, bundle)
    }

    /**
     * An accountSync of false is still written as an explicit "__account_only__" false, while
     * "extra_schedule" is always true.
     */
    override fun syncPending(accountSync: Boolean) {
        val bundle = Bundle().apply {
            putBoolean("__account_only__", accountSync)
            putBoolean("extra_schedule", true)
        }
        imapScheduler.requestSync(account.name, bundle)
    }

    override fun syncPending(extras: Bundle) {
        imapScheduler.requestSync(account.name, extras)
    }

    /**
     * Marks the request as both account-only and pending, and sends it with the mailbox kind
     * through the repository.
     */
    override fun startAccountSync(mailboxKind: Int) {
        val command = Bundle()
        command.putBoolean("__account_only__", true)
        command.putBoolean("__pending_sync__", true)
        command.putInt("EXTRA_KIND_MAILBOX", mailboxKind)
        domainFactory.syncStateRepository.requestSync(account, MessageEntity.authority, command)
    }

    override fun startAllSync(mailboxKind: Int, folderSync: Boolean, log: String?) {
        startAllSync(accountId, account, mailboxKind, folderSync)
    }

    /**
     * Asks for an account-level folder sync marked as manual, without naming any mailboxes.
     */
    override fun startFolderRefresh() {
        val command = Bundle().apply {
            putBoolean("__account_only__", true)
            putBoolean("extra_folder_sync", true)
            putBoolean("__extra_manual__", true)
        }
        domainFactory.syncStateRepository.requestSync(account, MessageEntity.authority, command)
    }

    override fun syncEnterApp(kind: Int) {
        throw NotImplementedError()
    }

    /**
     * Splits the Account into name and type so that the worker can rebuild it inside the
     * background action.
     */
    private fun startAllSync(accountId: Long, account: Account, mailboxKind: Int, folderSync: Boolean) {
        startAllSync(accountId, account.name, account.type, mailboxKind, folderSync)
    }

    private fun startAllSync(
        accountId: Long,
        accountEmail: String,
        accountType: String,
        mailboxKind: Int,
        folderSync: Boolean,
    ) {
        // The action runs on the io scheduler and the call returns at once; nothing reports back
        // to the caller when the sync request is made.
        Completable.fromAction {
            // An id of -1 means the account has to be looked up by its e-mail address
            var realAccountId = accountId
            if (realAccountId == -1L) {
                // If no account matches the e-mail address, the action ends quietly and no sync is
                // requested.
                val realAccount = domainFactory.accountRepository.getAccount(accountEmail) ?: return@fromAction
                realAccountId = realAccount.id
            }

            // A kind of -1 selects every mailbox that is synced
            val mailboxes = if (mailboxKind != -1) {
                // For example, a kind of 1 restricts the list to synced mailboxes of kind 1, while
                // -1 takes the other branch and returns all synced mailboxes.
                domainFactory.mailboxRepository.getMailboxesForSyncAndMailboxKind(realAccountId, mailboxKind)
            } else {
                domainFactory.mailboxRepository.getMailboxesForSync(realAccountId)
            }

            // An empty mailbox list still leads to a request, just without mailbox ids, carrying
            // only the kind and folder-sync flag.
            val command: Bundle = if (mailboxes!!.isNotEmpty()) {
                MailboxProxy.createSyncBundle(mailboxes.map { it.id })
            } else {
                Bundle()
            }
            command.putBoolean("__account_only__", folderSync)
            command.putInt("EXTRA_KIND_MAILBOX", mailboxKind)
            // The Account is rebuilt from the same name and type, so the request targets the
            // account passed in, even when its id had to be looked up.
            domainFactory.syncStateRepository.requestSync(Account(accountEmail, accountType), MessageEntity.authority, command)
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
