/*
 * Help hooks for a setup screen. More information only logs the screen. Reporting a problem dumps
 * the log report, shows it through the router and returns its path. It returns Failed when the
 * dump throws or yields null.
 */
package so.rework.app.ui.screens.base.component

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.LogResult
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.SetupScreen
import so.rework.app.ui.windows.AppRouter

class BasicHelpSetupComponent(
    private val appRouter: AppRouter,
    private val setupScreen: SetupScreen?,
) : HelpSetupComponent {

    override val onMoreInformation: () -> Unit = {
        LogTimber.i("help requested for setup screen ${setupScreen ?: "unknown"}")
    }

    override val onReportProblem: suspend () -> LogResult = {
        val file = runCatching { ServiceLocator.logReportRepository.dump() }.getOrNull()
        if (file == null) {
            LogResult.Failed
        } else {
            appRouter.showLogReporter(file)
            LogResult.File(file.absolutePath)
        }
    }
}
