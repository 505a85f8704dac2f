/*
 * Builds Quartz jobs for sync, fetch, push, engine, per-mailbox-kind sync and mail-send workers,
 * then hands each to a scheduler taken from the injected factory. Each request method follows the
 * same steps: it builds a JobDetail with a fixed or account-based identity, copies the caller's
 * Bundle into its JobDataMap with toJoDataMap, sets its command keys, names a trigger after the
 * job and schedules both without replacing existing jobs. When that identity is already scheduled,
 * requestSync, requestFetch, requestEngine and requestParallelSync pass the job and trigger to
 * addQueue, while requestDirectPush and sendMail only log. A null scheduler ends a request without
 * scheduling anything.
 */
package so.rework.app.data.manager.entrypointer.internal

import android.os.Bundle

import com.ninefolders.hd3.LogTimber

import org.quartz.JobBuilder
import org.quartz.ObjectAlreadyExistsException
import org.quartz.SchedulerFactory
import org.quartz.TriggerBuilder

import so.rework.app.data.service.worker.FetchWorker
import so.rework.app.data.service.worker.SendMailWorker
import so.rework.app.data.service.worker.SyncEngineWorker
import so.rework.app.data.service.worker.sync.SyncParallelWorker
import so.rework.app.data.service.worker.sync.SyncWorker
import so.rework.app.extension.addQueue
import so.rework.app.extension.safeScheduler
import so.rework.app.extension.toJoDataMap

class ExchangeScheduler(private val schedulerFactory: SchedulerFactory) {
    fun requestSync(accountEmail: String, action: String, extra: Bundle) {
        // requestDirectPush uses the same identity, so a pending sync and a push for one account
        // collide on the same job key.
        val name = "account-$accountEmail"
        val jobDetail = JobBuilder
            .newJob(SyncWorker::class.java)
            .withIdentity(name)
            .build()

        val map = jobDetail.jobDataMap
        extra.toJoDataMap(map)
        // These keys are written after the Bundle copy, so they override any Bundle entries with
        // the same names.
        jobDetail.jobDataMap["extra_command_type"] = ""
        jobDetail.jobDataMap["EXTRA_ACCOUNT"] = accountEmail
        jobDetail.jobDataMap["EXTRA_ACTION"] = action

        // No schedule is set, so Quartz's default simple trigger fires once, starting now.
        val trigger = TriggerBuilder.newTrigger()
        trigger.withIdentity("${name}Trigger")

        // The job and trigger are built before this check, so a null scheduler simply discards
        // them.
        val scheduler = schedulerFactory.safeScheduler() ?: return

        try {
            // Passing false makes Quartz throw ObjectAlreadyExistsException for an existing job
            // key instead of overwriting it.
            scheduler.scheduleJob(jobDetail, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, trigger, jobDetail, "[requestSync:$accountEmail]")
        }
    }

    fun requestFetch(accountEmail: String, extra: Bundle) {
        // The "fetch-" prefix keeps fetch jobs from colliding with sync jobs for the same account.
        val name = "fetch-account-$accountEmail"
        val jobDetail = JobBuilder
            .newJob(FetchWorker::class.java)
            .withIdentity(name)
            .build()

        val map = jobDetail.jobDataMap
        extra.toJoDataMap(map)
        jobDetail.jobDataMap["extra_command_type"] = ""
        jobDetail.jobDataMap["EXTRA_ACCOUNT"] = accountEmail

        val trigger = TriggerBuilder.newTrigger()
        trigger.withIdentity("${name}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return

        try {
            scheduler.scheduleJob(jobDetail, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, trigger, jobDetail, "[requestFetch:$accountEmail]")
            LogTimber.v("one already exists with this identification. [requestFetch:$accountEmail]")
        }
    }

    fun requestDirectPush(bundle: Bundle) {
        // A missing account yields null, and the template then produces the name "account-null".
        val accountEmail = bundle.getString("EXTRA_ACCOUNT")
        val name = "account-$accountEmail"
        val jobDetail = JobBuilder
            .newJob(SyncWorker::class.java)
            .withIdentity(name)
            .build()

        val map = jobDetail.jobDataMap
        bundle.toJoDataMap(map)
        // "Push" marks this SyncWorker run as a push, whereas requestSync sends an empty command
        // type.
        jobDetail.jobDataMap["extra_command_type"] = "Push"
        jobDetail.jobDataMap["EXTRA_ACCOUNT"] = accountEmail

        val trigger = TriggerBuilder.newTrigger()
        trigger.withIdentity("${name}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return

        try {
            scheduler.scheduleJob(jobDetail, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            // A push that collides with a pending job for the account is dropped, not queued.
            LogTimber.v("one already exists with this identification. [requestDirectPush]")
        }
    }

    fun requestEngine(action: String, bundle: Bundle = Bundle()) {
        // With one fixed identity, only one engine job is pending at a time, and later requests go
        // to addQueue.
        val name = "sync-engine-worker"
        val jobDetail = JobBuilder
            .newJob(SyncEngineWorker::class.java)
            .withIdentity(name)
            .build()

        val map = jobDetail.jobDataMap
        bundle.toJoDataMap(map)
        // Set after the Bundle copy, so this action wins over any EXTRA_ACTION in the Bundle.
        jobDetail.jobDataMap["EXTRA_ACTION"] = action

        val trigger = TriggerBuilder.newTrigger()
        trigger.withIdentity("SyncEngineTrigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return

        try {
            scheduler.scheduleJob(jobDetail, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, trigger, jobDetail, "requestEngine")
        }
    }

    fun requestInitSync(accountEmail: String?) {
        // Nothing to do
    }

    fun requestParallelSync(accountEmail: String?, mailboxKind: Int) {
        val name = "parallel-kind$mailboxKind-account-$accountEmail"
        val jobDetail = JobBuilder
            .newJob(SyncParallelWorker::class.java)
            .withIdentity(name)
            .build()

        jobDetail.jobDataMap["extra_command_type"] = ""
        jobDetail.jobDataMap["EXTRA_KIND_MAILBOX"] = mailboxKind
        jobDetail.jobDataMap["EXTRA_ACCOUNT"] = accountEmail

        val trigger = TriggerBuilder.newTrigger()
        trigger.withIdentity("${name}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return

        try {
            scheduler.scheduleJob(jobDetail, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, trigger, jobDetail, "[request${name}]")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    fun sendMail(action: String?, extra: Bundle) {
        // The fixed name allows one pending send job, and any later request that collides is
        // logged and dropped.
        val name = "send-mail"
        val jobDetail = JobBuilder
            .newJob(SendMailWorker::class.java)
            .withIdentity(name)
            .build()

        val map = jobDetail.jobDataMap
        extra.toJoDataMap(map)
        // A null action leaves any EXTRA_ACTION copied from the Bundle in place.
        action?.let {
            jobDetail.jobDataMap["EXTRA_ACTION"] = it
        }

        val trigger = TriggerBuilder.newTrigger()
        trigger.withIdentity("sendMailTrigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return

        try {
            scheduler.scheduleJob(jobDetail, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [sendMail]")
        }
    }
}
