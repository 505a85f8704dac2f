/*
 * Turns IMAP sync and push requests into one-shot Quartz jobs. Each job is identified by a fixed
 * or account-derived key and fired by a trigger named that key plus "Trigger". Every method
 * follows the same path: build the job and fill its job data map, build the trigger, get a
 * scheduler through safeScheduler, and schedule without replacing. When a job with the same key is
 * already stored, the exception and the prepared job and trigger are handed to addQueue with a
 * label. The push start, stop and stop-if-need requests share one key, so they compete for the
 * same job slot.
 */
package so.rework.app.data.manager.entrypointer.internal

import android.os.Bundle

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.toSerialize
import com.ninefolders.hd3.data.service.handler.ACTION_PUSH_START
import com.ninefolders.hd3.data.service.handler.ACTION_PUSH_STOP
import com.ninefolders.hd3.data.service.handler.ACTION_PUSH_STOP_IF_NEED

import java.util.Date

import org.quartz.JobBuilder.newJob
import org.quartz.JobKey
import org.quartz.ObjectAlreadyExistsException
import org.quartz.SchedulerFactory
import org.quartz.TriggerBuilder.newTrigger

import so.rework.app.data.service.worker.ImapScheduleWorker
import so.rework.app.data.service.worker.push.BasePushJobWorker
import so.rework.app.data.service.worker.push.BasePushWakeUpWorker
import so.rework.app.data.service.worker.sync.ImapFetchSyncWorker
import so.rework.app.data.service.worker.sync.ImapInitSyncWorker
import so.rework.app.data.service.worker.sync.ImapParallelSyncWorker
import so.rework.app.data.service.worker.sync.ImapSyncRouterWorker
import so.rework.app.extension.toJoDataMap
import so.rework.app.extension.safeScheduler
import so.rework.app.extension.addQueue
import so.rework.app.extension.safeInterruptAndDelete

/**
 * Holds no state besides the factory; each call fetches a scheduler afresh, so nothing is cached
 * between requests.
 */
class ImapScheduler(
    private val schedulerFactory: SchedulerFactory,
) {
    /**
     * Schedules the initial sync worker for one account. A null email still yields a key,
     * containing the literal text "null", because Kotlin string templates render null that way.
     */
    fun requestInitSync(accountEmail: String?) {
        val key = "imap-init-account-$accountEmail"
        val workerClass = ImapInitSyncWorker::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        job.jobDataMap["EXTRA_ACCOUNT"] = accountEmail
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        // A null scheduler ends the call silently, with no job stored and nothing logged.
        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            // The trigger has no start time or repeat schedule, so it fires once, right away. With
            // replace set to false, a second request for the same key throws instead of
            // overwriting the pending job.
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "[request${key}]")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    /**
     * Like requestInitSync, but it runs the fetch worker and also sets an empty command type.
     */
    fun requestFetchSync(accountEmail: String?) {
        val key = "imap-fetch-account-$accountEmail"
        val workerClass = ImapFetchSyncWorker::class.java
        val job = newJob(workerClass).withIdentity(key).build()

        job.jobDataMap["extra_command_type"] = ""
        job.jobDataMap["EXTRA_ACCOUNT"] = accountEmail
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "[request${key}]")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    fun requestParallelSync(accountEmail: String?, mailboxKind: Int) {
        // The mailbox kind is part of the key, so kind 1 and kind 2 for the same account become
        // separate jobs; only requests with the same kind collide.
        val key = "imap-parallel-kind${mailboxKind}-account-$accountEmail"
        val workerClass = ImapParallelSyncWorker::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        job.jobDataMap["extra_command_type"] = ""
        job.jobDataMap["EXTRA_KIND_MAILBOX"] = mailboxKind
        job.jobDataMap["EXTRA_ACCOUNT"] = accountEmail
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "[request${key}]")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    fun requestSync(accountEmail: String, extra: Bundle) {
        val key = "imap-account-$accountEmail"
        val workerClass = ImapSyncRouterWorker::class.java
        val job = newJob(workerClass).withIdentity(key).build()

        // The bundle is copied first, so the command type and account set next overwrite any
        // same-named entries it carries.
        extra.toJoDataMap(job.jobDataMap)
        job.jobDataMap["extra_command_type"] = ""
        job.jobDataMap["EXTRA_ACCOUNT"] = accountEmail
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            // The label names the account rather than the key, unlike the other sync requests.
            e.addQueue(scheduler, triggerBuilder, job, "[requestSync:${accountEmail}]")
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    /**
     * Interrupts and removes only the job that scheduleImapJob stores under "imap-next-schedule".
     */
    fun scheduleImapCancelAllJob() {
        val scheduler = schedulerFactory.safeScheduler() ?: return
        scheduler.safeInterruptAndDelete(JobKey("imap-next-schedule"))
    }

    /**
     * Unlike the sync requests, this method does not catch failures other than an existing job, so
     * they reach the caller.
     */
    fun scheduleImapJob(nextIntervalSec: Int) {
        val key = "imap-next-schedule"
        val workerClass = ImapScheduleWorker::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")
        // -1 leaves the trigger to fire immediately
        if (nextIntervalSec != -1) {
            // The delay is given in seconds; for example, 300 sets the start to now plus 300000
            // ms.
            triggerBuilder.startAt(Date(System.currentTimeMillis() + nextIntervalSec * 1000))
        }

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "scheduleImapJob")
        }
    }

    fun pushStart() {
        // pushStart, pushStopIfNeed and pushStop all use this key and differ only in EXTRA_ACTION.
        // A start that is still pending therefore turns a later stop into an addQueue call.
        val key = "imap-push-worker"
        val workerClass = BasePushJobWorker.ImapPush::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        job.jobDataMap["EXTRA_ACTION"] = ACTION_PUSH_START
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "pushStart")
        }
    }

    fun pushStopIfNeed(mailboxIds: List<Long>) {
        val key = "imap-push-worker"
        val workerClass = BasePushJobWorker.ImapPush::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        job.jobDataMap["EXTRA_ACTION"] = ACTION_PUSH_STOP_IF_NEED
        // The id list is stored in serialized form rather than as the list itself.
        job.jobDataMap["EXTRA_MAILBOXES"] = mailboxIds.toSerialize()
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "pushStopIfNeed")
        }
    }

    fun pushStop() {
        val key = "imap-push-worker"
        val workerClass = BasePushJobWorker.ImapPush::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        job.jobDataMap["EXTRA_ACTION"] = ACTION_PUSH_STOP
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "pushStop")
        }
    }

    /**
     * Cancels the pending wake-up job, if there is one; with no scheduler it does nothing.
     */
    fun cancelPushWakeUp() {
        val scheduler = schedulerFactory.safeScheduler() ?: return
        val key = JobKey("imap-push-wakeup-worker")
        scheduler.safeInterruptAndDelete(key)
    }

    fun pushWakeUp(nextIntervalSec: Int) {
        // Clearing the old wake-up first lets the new interval take its place; otherwise the
        // existing key would send this request to addQueue.
        cancelPushWakeUp()

        val key = "imap-push-wakeup-worker"
        val workerClass = BasePushWakeUpWorker.ImapWakeUp::class.java
        val job = newJob(workerClass).withIdentity(key).build()
        val triggerBuilder = newTrigger().withIdentity("${key}Trigger")

        val scheduler = schedulerFactory.safeScheduler() ?: return
        if (nextIntervalSec != -1) {
            // Uses the same seconds-to-milliseconds delay as scheduleImapJob, and -1 leaves the
            // wake-up to fire at once.
            triggerBuilder.startAt(Date(System.currentTimeMillis() + nextIntervalSec * 1000))
        }
        try {
            scheduler.scheduleJob(job, mutableSetOf(triggerBuilder.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            e.addQueue(scheduler, triggerBuilder, job, "pushWakeUp")
        }
    }
}
