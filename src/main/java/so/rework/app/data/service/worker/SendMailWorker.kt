/*
 * Runs as a Quartz job that reads an action string from the job data and passes it, with the whole
 * Bundle, to the engine's send-mail handler. Any exception from the handler is logged and not
 * rethrown, so the job ends normally.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.LogTimber
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle

@StabilityInferred(parameters = 1)
class SendMailWorker : CoroutineWorker() {

    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) return

        val jobDetail = context.jobDetail
        val jobDataMap = jobDetail.jobDataMap
        val params = jobDataMap.toBundle()

        doWork(params)
    }

    private suspend fun doWork(jobMap: Bundle) {
        // orEmpty turns a missing key into "", so the check below handles both a missing action
        // and an empty one.
        val action = jobMap.getString("EXTRA_ACTION").orEmpty()
        if (TextUtils.isEmpty(action)) {
            return
        }

        try {
            val mailHandler = ServiceLocator.engine.sendMailHandler
            mailHandler.handleWork(action, jobMap)
        } catch (e: Exception) {
            LogTimber.wtf(e, "SendMailJob error\n")
            e.printStackTrace()
        }
    }
}
