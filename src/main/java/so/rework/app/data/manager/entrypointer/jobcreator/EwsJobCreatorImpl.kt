/*
 * Schedules and cancels one Quartz sync job per EWS account, named from the account's email.
 * requestSync builds a SyncWorker job carrying the account and a sync-items action, triggered at
 * now plus the delay. When a job of that name already exists, the request is handed to addQueue
 * instead. cancelSync removes the job under the same name.
 */
package so.rework.app.data.manager.entrypointer.jobcreator

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.manager.EwsJobCreator
import java.util.Date
import org.quartz.JobBuilder
import org.quartz.JobKey
import org.quartz.ObjectAlreadyExistsException
import org.quartz.SchedulerFactory
import org.quartz.TriggerBuilder
import so.rework.app.data.service.worker.sync.SyncWorker
import so.rework.app.extension.addQueue
import so.rework.app.extension.safeInterruptAndDelete
import so.rework.app.extension.safeScheduler

/** Sync jobs of EWS accounts: a sync of the account now or after a delay, and cancelling it. */
class EwsJobCreatorImpl(private val schedulerFactory: SchedulerFactory) : EwsJobCreator {

    fun requestSync(accountEmail: String, delayMillis: Long = 0L, extras: Map<String, Any?> = emptyMap()) {
        val name = "ews-account-$accountEmail"
        val job = JobBuilder.newJob(SyncWorker::class.java).withIdentity(name).build()
        // Caller extras go in first, so the three fixed keys below overwrite any extra with the
        // same key.
        extras.forEach { (key, value) -> job.jobDataMap[key] = value }
        job.jobDataMap["extra_command_type"] = ""
        job.jobDataMap["EXTRA_ACCOUNT"] = accountEmail
        job.jobDataMap["EXTRA_ACTION"] = EasIntents.Action.SYNC_ITEMS
        val trigger = TriggerBuilder.newTrigger().withIdentity("${name}Trigger")
            .startAt(Date(System.currentTimeMillis() + delayMillis.coerceAtLeast(0)))
        // Without a scheduler the request is dropped and nothing is logged.
        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            // A job of this name is already scheduled, so this one goes to addQueue with its
            // trigger and job instead of replacing it.
            e.addQueue(scheduler, trigger, job, "[ewsSync:$accountEmail]")
        }
        LogTimber.v("ews sync of $accountEmail in ${delayMillis}ms")
    }

    fun cancelSync(accountEmail: String) {
        // Uses the same name pattern as requestSync, so it reaches only jobs made there.
        schedulerFactory.safeScheduler()?.safeInterruptAndDelete(JobKey("ews-account-$accountEmail"))
    }
}
