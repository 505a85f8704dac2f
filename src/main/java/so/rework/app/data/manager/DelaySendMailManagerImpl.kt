/*
 * Holds each delayed send in two places: a lambda in a companion map, keyed by message id, and a
 * Quartz job of the same key whose trigger fires after the delay. DelaySendJob takes the lambda
 * out of the map and runs it. cancelSend removes both the lambda and the job, and sendNow moves
 * the trigger to now. isWaiting and waitingMessageIds answer from the map alone.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.DelaySendMailManager
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.quartz.Job
import org.quartz.JobBuilder
import org.quartz.JobExecutionContext
import org.quartz.JobKey
import org.quartz.SchedulerException
import org.quartz.TriggerBuilder
import org.quartz.TriggerKey
import org.quartz.impl.StdSchedulerFactory

/** Holds a sent message back for the chosen delay (the "undo send" window), then sends it on the Quartz scheduler. */
class DelaySendMailManagerImpl(
    private val schedulerFactory: StdSchedulerFactory,
) : DelaySendMailManager {

    override fun scheduleSend(messageId: Long, delayMillis: Long, send: suspend () -> Unit) {
        // Clears any earlier hold of the same message so that its job key can be used again.
        cancelSend(messageId)
        val jobKey = jobKey(messageId)
        senders[jobKey] = send
        val job = JobBuilder.newJob(DelaySendJob::class.java).withIdentity(jobKey).build()
        // A negative delay is treated as 0, so the trigger starts at the current time.
        val trigger = TriggerBuilder.newTrigger()
            .withIdentity(triggerKey(messageId))
            .startAt(Date(System.currentTimeMillis() + delayMillis.coerceAtLeast(0)))
            .build()
        try {
            schedulerFactory.scheduler.scheduleJob(job, trigger)
        } catch (e: SchedulerException) {
            senders.remove(jobKey)
            LogTimber.e(e, "delayed send of $messageId not scheduled")
            // After the cleanup the failure is rethrown, so the caller learns that the message is
            // not being held.
            throw e
        }
    }

    override fun cancelSend(messageId: Long): Boolean {
        // The result comes from the map only: true if a send was still waiting, false if it had
        // already run or was never held.
        val removed = senders.remove(jobKey(messageId)) != null
        try {
            schedulerFactory.scheduler.deleteJob(jobKey(messageId))
        } catch (e: SchedulerException) {
            LogTimber.e(e, "delayed send of $messageId not cancelled")
        }
        return removed
    }

    override fun sendNow(messageId: Long): Boolean {
        if (!senders.containsKey(jobKey(messageId))) return false
        return try {
            // Replaces the trigger with one that starts now, so the job runs at once.
            // rescheduleJob returns null when no trigger has that key, which gives false.
            schedulerFactory.scheduler.rescheduleJob(
                triggerKey(messageId),
                TriggerBuilder.newTrigger().withIdentity(triggerKey(messageId)).forJob(jobKey(messageId)).startNow().build(),
            ) != null
        } catch (e: SchedulerException) {
            false
        }
    }

    override fun isWaiting(messageId: Long): Boolean = senders.containsKey(jobKey(messageId))

    /**
     * Job names are the message ids written as text, so parsing them back recovers the ids.
     */
    override fun waitingMessageIds(): Set<Long> =
        senders.keys.mapNotNull { it.name.toLongOrNull() }.toSet()

    class DelaySendJob : Job {
        override fun execute(context: JobExecutionContext) {
            // Removing the lambda first means each message is sent at most once. runBlocking runs
            // the suspending send on the Quartz worker thread.
            val send = senders.remove(context.jobDetail.key) ?: return
            try {
                runBlocking { send() }
            } catch (e: Exception) {
                LogTimber.e(e, "delayed send of ${context.jobDetail.key.name} failed")
            }
        }
    }

    private companion object {
        const val GROUP = "delay-send-mail"
        val senders = ConcurrentHashMap<JobKey, suspend () -> Unit>()

        fun jobKey(messageId: Long) = JobKey(messageId.toString(), GROUP)
        fun triggerKey(messageId: Long) = TriggerKey("$messageId-trigger", GROUP)
    }
}
