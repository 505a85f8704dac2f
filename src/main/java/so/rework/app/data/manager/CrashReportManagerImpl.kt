/*
 * Forwards exceptions to Sentry. The message overload records the text as a breadcrumb first, so
 * it accompanies the captured event.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.domain.manager.CrashReportManager

import io.sentry.Sentry

class CrashReportManagerImpl : CrashReportManager {
    override fun sendException(exception: Exception) {
        Sentry.captureException(exception)
    }

    override fun sendException(e: Exception, msg: String) {
        Sentry.addBreadcrumb(msg)
        Sentry.captureException(e)
    }
}
