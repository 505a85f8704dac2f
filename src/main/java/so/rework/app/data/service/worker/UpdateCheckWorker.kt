/*
 * Runs as a polling job that decides whether to check for an app update and then schedules its
 * next run. Nothing happens when update checks are manual or the option is not polling. Inside a
 * saved time window, the job only reschedules itself. Otherwise it checks for an update when a
 * window was saved, opens a new window based on the option and reschedules.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import com.ninefolders.hd3.domain.model.CheckUpdateRange
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle

@StabilityInferred(parameters = 0)
class UpdateCheckWorker : CoroutineWorker() {
    /**
     * These are read when Quartz builds the worker, not lazily.
     */
    private val updateChecker = ServiceLocator.appUpdateChecker
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val jobWorkerManager = ServiceLocator.jobWorkerManager

    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) return

        val jobDetail = context.jobDetail
        val jobDataMap = jobDetail.jobDataMap
        val params = jobDataMap.toBundle()

        doWork(params)
    }

    private suspend fun doWork(jobMap: Bundle) {
        if (preferenceRepository.checkUpdateEnable == CheckUpdateEnable.Manually) {
            return
        }
        if (!preferenceRepository.checkUpdateOption.isPolling()) {
            return
        }

        val range = preferenceRepository.checkUpdateRange
        val now = System.currentTimeMillis()
        // Inside the saved window, no check is made this time and the job simply runs again later.
        if (range.isSet() && range.isInRange(now)) {
            jobWorkerManager.scheduleAppUpdateCheck(true)
            return
        }
        // The window is set but has passed, so an update check runs. With no saved window, no
        // check runs and only a new window is started.
        if (range.isSet()) {
            updateChecker.checkUpdateDialog(false)
        }

        // Windows start now. Daily adds 86,400,000 ms (24 h), Weekly adds 604,800,000 ms and
        // Monthly adds 2,592,000,000 ms (30 days).
        val range2 = when (preferenceRepository.checkUpdateOption) {
            CheckUpdateOption.WhenRunningTheApp -> null
            CheckUpdateOption.Daily -> CheckUpdateRange(now, now + (86400000L))
            CheckUpdateOption.Weekly -> CheckUpdateRange(now, now + (86400000L * 7))
            CheckUpdateOption.Monthly -> CheckUpdateRange(now, now + (86400000L * 30))
        }
        LogTimber.i("Polling update check: ${preferenceRepository.checkUpdateOption} $range2")
        // WhenRunningTheApp gives null, so the saved range stays as it was.
        range2?.let {
            preferenceRepository.checkUpdateRange = it
        }
        jobWorkerManager.scheduleAppUpdateCheck(true)
    }
}
