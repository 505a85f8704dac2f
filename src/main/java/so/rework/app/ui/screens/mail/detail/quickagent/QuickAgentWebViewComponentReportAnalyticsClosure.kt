/*
 * Forwards an analytics event name and its JSON payload to the app's analytics manager. Any
 * exception from fetching the manager or reporting the event is logged and not rethrown.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class QuickAgentWebViewComponentReportAnalyticsClosure(
    private val eventName: String,
    private val json: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val analyticsManager = ServiceLocator.analyticsManager
            analyticsManager.reportEvent(eventName, json)
        } catch (t: Exception) {
            LogTimber.wtf(t)
        }
    }
}
