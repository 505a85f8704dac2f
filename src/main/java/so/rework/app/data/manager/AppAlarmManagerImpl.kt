/*
 * Schedules one-shot alarms as Quartz jobs named by key in a fixed group. Each callback lives in a
 * companion map, because Quartz creates the AlarmJob instance itself and cannot carry the lambda.
 * setAlarm replaces any alarm already set under the same key. AlarmJob takes the callback out of
 * the map when it fires, and cancelAlarm removes both the map entry and the job.
 */
package so.rework.app.data.manager

import android.content.Context
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.AppAlarmManager
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import org.quartz.Job
import org.quartz.JobBuilder
import org.quartz.JobExecutionContext
import org.quartz.JobKey
import org.quartz.SchedulerException
import org.quartz.TriggerBuilder
import org.quartz.impl.StdSchedulerFactory

/** One-shot alarms on the app's Quartz scheduler: each key fires its callback once at its time. */
class AppAlarmManagerImpl(
    private val context: Context,
    private val schedulerFactory: StdSchedulerFactory,
) : AppAlarmManager {

    override fun setAlarm(key: String, triggerAtMillis: Long, onAlarm: () -> Unit) {
        // Cancelling first lets a key be set again without Quartz rejecting a duplicate job key.
        cancelAlarm(key)
        val jobKey = JobKey(key, GROUP)
        callbacks[jobKey] = onAlarm
        val job = JobBuilder.newJob(AlarmJob::class.java).withIdentity(jobKey).build()
        // A time already in the past is raised to now, so the trigger never starts earlier than
        // the present.
        val trigger = TriggerBuilder.newTrigger()
            .withIdentity("$key-trigger", GROUP)
            .startAt(Date(maxOf(triggerAtMillis, System.currentTimeMillis())))
            .build()
        try {
            schedulerFactory.scheduler.scheduleJob(job, trigger)
        } catch (e: SchedulerException) {
            // Without a scheduled job the callback could never run, so its map entry is dropped
            // and isAlarmSet stays false.
            callbacks.remove(jobKey)
            LogTimber.e(e, "alarm [$key] not scheduled")
        }
    }

    override fun cancelAlarm(key: String): Boolean {
        val jobKey = JobKey(key, GROUP)
        callbacks.remove(jobKey)
        return try {
            schedulerFactory.scheduler.deleteJob(jobKey)
        } catch (e: SchedulerException) {
            false
        }
    }

    /**
     * Answers from the map, not from the scheduler: a key stops counting as set once its job has
     * fired or been cancelled.
     */
    override fun isAlarmSet(key: String): Boolean = callbacks.containsKey(JobKey(key, GROUP))

    override fun nextAlarmTime(key: String): Long? =
        try {
            schedulerFactory.scheduler.getTriggersOfJob(JobKey(key, GROUP))
                .mapNotNull { it.nextFireTime?.time }
                .minOrNull()
        } catch (e: SchedulerException) {
            null
        }

    class AlarmJob : Job {
        override fun execute(context: JobExecutionContext) {
            // Removing the callback before running it makes each one run at most once. A job with
            // no map entry, such as a cancelled one, just returns.
            val callback = callbacks.remove(context.jobDetail.key) ?: return
            try {
                callback()
            } catch (e: Exception) {
                LogTimber.e(e, "alarm [${context.jobDetail.key.name}] failed")
            }
        }
    }

    private companion object {
        const val GROUP = "app-alarm"
        val callbacks = ConcurrentHashMap<JobKey, () -> Unit>()
    }
}
