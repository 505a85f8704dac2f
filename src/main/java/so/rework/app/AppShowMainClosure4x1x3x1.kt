package so.rework.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.windows.DefaultAppRouter

/** Tray menu "report log": dumps the log and opens a compose window with it attached. */
internal class AppShowMainClosure4x1x3x1(
    private val app: App,
    private val appRouter: DefaultAppRouter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The dump runs on the IO dispatcher. A null dump returns early, so no compose window
        // opens.
        val dumpFile = withContext(Dispatchers.IO) { ServiceLocator.logReportRepository.dump() } ?: return
        appRouter.showLogReporter(dumpFile)
    }
}
