package so.rework.app.data

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import kotlinx.coroutines.CoroutineScope

/** The start of the engines (InitEngineWork: accounts' folder and mail sync, schedules), then the update check: right away when set to "when running the app", otherwise on the polling schedule. */
internal class ServiceLocatorOnStartAppClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Starts the engines before, and regardless of, the update settings. A failure here is
        // outside the try below and leaves this closure.
        ServiceLocator.jobWorkerManager.initEngine()
        val preferences = ServiceLocator.preferenceRepository
        // With manual checking, nothing is checked or scheduled at start.
        if (preferences.checkUpdateEnable == CheckUpdateEnable.Manually) {
            return
        }
        try {
            if (preferences.checkUpdateOption == CheckUpdateOption.WhenRunningTheApp) {
                ServiceLocator.appUpdateChecker.checkUpdateDialog(false)
            } else {
                ServiceLocator.jobWorkerManager.scheduleAppUpdateCheck(true)
            }
        } catch (e: Exception) {
            // An update-check failure is only logged, so the start itself still counts as done.
            LogTimber.e(e, "update check at start failed")
        }
    }
}
