/*
 * Wraps Quartz scheduler calls so that scheduler errors are logged through LogTimber instead of
 * thrown, and converts job data between Android Bundles and Quartz JobDataMaps. A caller that hits
 * ObjectAlreadyExistsException calls addQueue to add another trigger for the job that already
 * exists.
 */
package so.rework.app.extension

import android.os.Bundle
import com.ninefolders.hd3.LogTimber
import org.quartz.JobDataMap
import org.quartz.JobDetail
import org.quartz.JobKey
import org.quartz.JobPersistenceException
import org.quartz.ObjectAlreadyExistsException
import org.quartz.Scheduler
import org.quartz.SchedulerException
import org.quartz.SchedulerFactory
import org.quartz.Trigger
import org.quartz.TriggerBuilder

/**
 * Returns null rather than throwing when the factory cannot supply its scheduler, so every caller
 * must handle the null.
 */
fun SchedulerFactory.safeScheduler(): Scheduler? =
    try {
        scheduler
    } catch (e: SchedulerException) {
        LogTimber.e(e, "scheduler is not available")
        null
    }

/**
 * The job is already scheduled: queue one more run of it under a fresh trigger, at the time the trigger asks (now when it asks none).
 */
fun ObjectAlreadyExistsException.addQueue(
    scheduler: Scheduler,
    trigger: TriggerBuilder<out Trigger>,
    jobDetail: JobDetail,
    tag: String,
) {
    try {
        // The trigger name appends System.nanoTime() to the job name, so each queued run gets its
        // own trigger key instead of colliding with the existing one.
        val newTrigger = trigger
            .withIdentity("${jobDetail.key.name}-${System.nanoTime()}")
            .forJob(jobDetail.key)
            .usingJobData(jobDetail.jobDataMap)
            .build()
        try {
            scheduler.scheduleJob(newTrigger)
        } catch (gone: JobPersistenceException) {
            // The run found a moment ago has ended, and its job was removed with it: schedule the job again.
            scheduler.scheduleJob(jobDetail, mutableSetOf(newTrigger), false)
        }
    } catch (e: SchedulerException) {
        // Any scheduler failure here, including one from the fallback scheduleJob, is logged with
        // the caller's tag and dropped.
        LogTimber.e(e, "$tag queue failed: $message")
    }
}

fun Scheduler.safeInterruptAndDelete(key: JobKey) {
    try {
        // The existence check skips missing keys; interrupt runs before deleteJob so a running
        // instance is asked to stop before its job is removed.
        if (checkExists(key)) {
            interrupt(key)
            deleteJob(key)
        }
    } catch (e: SchedulerException) {
        LogTimber.e(e, "delete job failed: $key")
    }
}

fun Bundle.toJoDataMap(map: JobDataMap) {
    // Copies every entry as-is, overwriting keys already present in map.
    keySet().forEach { key -> map[key] = get(key) }
}

fun JobDataMap.toBundle(): Bundle {
    val bundle = Bundle()
    // Only the types below are copied, checked in order so each gets its typed put before the
    // Serializable catch-all; null values and values of any other type are dropped without notice.
    keys.forEach { key ->
        when (val value = get(key)) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is java.io.Serializable -> bundle.putSerializable(key, value)
        }
    }
    return bundle
}
