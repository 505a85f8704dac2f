/*
 * Passes IMAP push-stop and scheduling requests to the IMAP scheduler. pushStop stops push for the
 * account's sync mailboxes. Only when no other IMAP account is stored does it also stop push as a
 * whole and cancel the wake-up. scheduleImapJob can ask for all jobs to be cancelled before
 * scheduling the next run.
 */
package so.rework.app.data.manager.entrypointer.jobcreator

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.manager.ImapPushJobCreator
import so.rework.app.data.manager.entrypointer.internal.ImapScheduler

/** Push and scheduled sync of IMAP accounts through the IMAP scheduler. */
class ImapPushJobCreatorImpl(
    private val domainFactory: DomainFactory,
    private val imapScheduler: ImapScheduler,
) : ImapPushJobCreator {

    override fun pushStop(accountId: Long) {
        val mailboxes = domainFactory.mailboxRepository.getMailboxesForSync(accountId).orEmpty().map { it.id }
        // Skipped when the account has no mailboxes to sync, so pushStopIfNeed never gets an empty
        // list.
        if (mailboxes.isNotEmpty()) imapScheduler.pushStopIfNeed(mailboxes)
        val othersLeft = domainFactory.accountRepository.getAccounts()
            .any { it.id != accountId && it.protocolType == AccountProtocolType.IMAP }
        // The account being stopped is excluded by id, so this works even while it is still
        // stored.
        if (!othersLeft) {
            imapScheduler.pushStop()
            imapScheduler.cancelPushWakeUp()
        }
    }

    override fun scheduleImapJob(nextIntervalSec: Int, force: Boolean, reason: String?) {
        LogTimber.v("imap schedule in ${nextIntervalSec}s (force=$force) ${reason.orEmpty()}")
        // With force, cancel-all is requested before the new job is scheduled.
        if (force) imapScheduler.scheduleImapCancelAllJob()
        imapScheduler.scheduleImapJob(nextIntervalSec)
    }
}
