/*
 * Schedules a delayed SyncWorker sync job for every Gmail account and deletes an account's job
 * when push stops. Both methods build the job name from the email through jobName, so pushStop
 * finds the job that scheduleImapJob made. Accounts are read from the repository on each call. A
 * missing scheduler ends the call.
 */
package so.rework.app.data.manager.entrypointer.jobcreator

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.manager.GmailPushJobCreator
import java.util.Date
import org.quartz.JobBuilder
import org.quartz.JobKey
import org.quartz.ObjectAlreadyExistsException
import org.quartz.SchedulerFactory
import org.quartz.TriggerBuilder
import so.rework.app.data.service.worker.sync.SyncWorker
import so.rework.app.extension.safeInterruptAndDelete
import so.rework.app.extension.safeScheduler

/** Gmail accounts have no push here: their next sync is scheduled, and stopping push cancels it. */
class GmailPushJobCreatorImpl(
    private val domainFactory: DomainFactory,
    private val schedulerFactory: SchedulerFactory,
) : GmailPushJobCreator {

    override fun pushStop(accountId: Long) {
        // An id with no email in the repository stops here, so any job for it stays.
        val email = domainFactory.accountRepository.getAccountEmail(accountId) ?: return
        schedulerFactory.safeScheduler()?.safeInterruptAndDelete(JobKey(jobName(email)))
    }

    override fun scheduleImapJob(nextIntervalSec: Int, force: Boolean, reason: String?) {
        val scheduler = schedulerFactory.safeScheduler() ?: return
        // One start time is shared by all accounts; seconds are clamped at zero and widened to
        // Long before multiplying, so 90 gives now plus 90000 ms with no Int overflow.
        val startAt = Date(System.currentTimeMillis() + nextIntervalSec.coerceAtLeast(0) * 1000L)
        domainFactory.accountRepository.getAccounts()
            .filter { it.protocolType == AccountProtocolType.GMAIL }
            .forEach { account ->
                val name = jobName(account.emailAddress)
                // With force the existing job is removed first, so the new one replaces it;
                // without force an existing job keeps its own start time.
                if (force) scheduler.safeInterruptAndDelete(JobKey(name))
                val job = JobBuilder.newJob(SyncWorker::class.java).withIdentity(name).build()
                job.jobDataMap["extra_command_type"] = ""
                job.jobDataMap["EXTRA_ACCOUNT"] = account.emailAddress
                job.jobDataMap["EXTRA_ACTION"] = EasIntents.Action.SYNC_ITEMS
                val trigger = TriggerBuilder.newTrigger().withIdentity("${name}Trigger").startAt(startAt).build()
                try {
                    // The false replace flag makes an existing job of this name throw
                    // ObjectAlreadyExistsException instead of being overwritten.
                    scheduler.scheduleJob(job, setOf(trigger), false)
                } catch (e: ObjectAlreadyExistsException) {
                    // Only logged; the existing job stays unchanged and the loop goes on with the
                    // next account.
                    LogTimber.v("gmail sync of ${account.emailAddress} already scheduled (${reason.orEmpty()})")
                }
            }
    }

    private fun jobName(email: String) = "gmail-push-$email"
}
