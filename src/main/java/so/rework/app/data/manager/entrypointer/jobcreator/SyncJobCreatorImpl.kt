/*
 * Routes sync, fetch and outgoing-mail requests to one of two back ends. One is the
 * ExchangeScheduler, which takes an action string plus a Bundle of extras. The other is a
 * per-account entry pointer made by the sync engine entry point factory. Every mail method packs a
 * message id, cancel key or account email into a Bundle and reaches the scheduler through
 * sendMailJob.
 */
package so.rework.app.data.manager.entrypointer.jobcreator

import android.accounts.Account
import android.content.Context
import android.os.Bundle

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.SyncJobCreator

import so.rework.app.data.manager.entrypointer.internal.ExchangeScheduler

class SyncJobCreatorImpl(
    private val domainFactory: DomainFactory,
    private val exchangeScheduler: ExchangeScheduler
) : SyncJobCreator {
    /**
     * Read once when the object is built; each syncPending, parallelSync, fetchSync and initSync
     * call makes a fresh entry pointer from it.
     */
    private val entryPointFactory = domainFactory.syncEngineEntryPointFactory

    fun sendMail(
        context: Context,
        accountId: Long,
        msgId: Long
    ) {
        val accountEmail =
            domainFactory.accountRepository.getAccountEmail(accountId)

        // A null or blank email ends the call quietly, so no send job is queued for this message.
        if (accountEmail.isNullOrBlank()) {
            return
        }

        val inputData = Bundle().apply {
            putLong("EXTRA_MESSAGE_ID", msgId)
            putString("EXTRA_ACCOUNT_EMAIL", accountEmail)
        }

        sendMailJob(EasIntents.Action.SEND_MAIL, inputData)
    }

    override fun cancelSendMail(key: Long) {
        val inputData = Bundle().apply {
            putLong("EXTRA_CANCEL_KEY", key)
        }
        sendMailJob(EasIntents.Action.CANCEL_SEND_MAIL_INTENT_ACTION, inputData)
    }


    fun sendMailRetry(context: Context, account: Account) {
        val inputData = Bundle().apply {
            putString("EXTRA_ACCOUNT_EMAIL", account.name)
        }

        sendMailJob(EasIntents.Action.SEND_MAIL_RETRY, inputData)
    }

    /**
     * The account may be null; then the email extra is stored as null and the job is still sent.
     */
    fun syncOutboxImmediately(context: Context, account: Account?) {
        val inputData = Bundle().apply {
            putString("EXTRA_ACCOUNT_EMAIL", account?.name)
        }

        sendMailJob(EasIntents.Action.OUTBOX_SEND_MAIL_IMMEDIATELY, inputData)
    }

    fun syncOutbox(context: Context, account: Account) {
        val inputData = Bundle().apply {
            putString("EXTRA_ACCOUNT_EMAIL", account.name)
        }

        sendMailJob(EasIntents.Action.OUTBOX_SEND_MAIL, inputData)
    }

    override fun cancelSync(key: Long) {
        val action = EasIntents.Action.CANCEL_SYNC_INTENT_ACTION
        val bundle = Bundle().apply {
            putLong("EXTRA_CANCEL_KEY", key)
        }
        exchangeScheduler.requestEngine(action, bundle)
    }

    override fun directPush(bundle: Bundle) {
        exchangeScheduler.requestDirectPush(bundle)
    }

    override fun syncEngine(action: String, bundle: Bundle) {
        exchangeScheduler.requestEngine(action, bundle)
    }

    override fun requestFetch(extra: Bundle) {
        val accountEmail: String? = extra.getString("EXTRA_ACCOUNT")
        // The account email comes from the incoming Bundle under EXTRA_ACCOUNT; null or empty
        // means no fetch is requested, otherwise the whole Bundle is forwarded unchanged.
        if (accountEmail.isNullOrEmpty()) return
        exchangeScheduler.requestFetch(accountEmail, extra)
    }

    override fun requestResync(extra: Bundle) {
        throw NotImplementedError()
    }

    fun requestSync(accountEmail: String, action: String, extra: Bundle) {
        exchangeScheduler.requestSync(accountEmail, action, extra)
    }

    fun directSyncPending(androidAccount: Account) {
        // Queues PENDING_REQUEST_ITEMS for the account's name with an empty Bundle, so no extras
        // go along.
        exchangeScheduler.requestSync(
            accountEmail = androidAccount.name,
            action = EasIntents.Action.PENDING_REQUEST_ITEMS,
            Bundle()
        )
    }

    override fun sendMailJob(action: String?, extra: Bundle) {
        // Shared path for sendMail, cancelSendMail, sendMailRetry and both outbox methods; a null
        // action is passed through as is.
        exchangeScheduler.sendMail(action, extra)
    }

    override fun syncPending(account: Account, mailboxKind: Int, extras: Bundle) {
        // This overload starts from an Android Account, so it uses the factory form taking a Long
        // and the Account, here -1L, then forwards the mailbox kind and extras.
        val entryPointer = entryPointFactory.create(-1L, account)
        entryPointer.syncPending(
            mailboxKind,
            extras
        )
    }

    override fun syncPending(account: AccountEntity) {
        val entryPointer = entryPointFactory.create(account)
        entryPointer.syncPending()
    }

    fun syncPending(account: AccountEntity, extra: Bundle) {
        val entryPointer = entryPointFactory.create(account)
        entryPointer.syncPending(extra)
    }

    override fun parallelSync(account: AccountEntity, mailboxKind: Int) {
        val entryPointer = entryPointFactory.create(account)
        entryPointer.parallelSync(mailboxKind)
    }

    override fun fetchSync(account: AccountEntity) {
        val entryPointer = entryPointFactory.create(account)
        entryPointer.fetchSync()
    }

    override fun initSync(account: AccountEntity) {
        // Only Gmail or personal protocol accounts start an initial sync here; for any other
        // account the call does nothing.
        if (account.isGmailProtocolType()
            || account.isPersonalProtocolType()
        ) {
            val entryPointer = entryPointFactory.create(account)
            entryPointer.initSync()
        }
    }
}
