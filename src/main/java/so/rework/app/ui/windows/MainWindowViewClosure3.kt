/*
 * Suspend block that calls mainWindow.appRouter.exitApplication() only when built with
 * exitApplication set to true, and otherwise does nothing.
 */
package so.rework.app.ui.windows

import kotlinx.coroutines.CoroutineScope

internal class MainWindowViewClosure3(
    private val exitApplication: Boolean,
    private val mainWindow: MainWindow,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (exitApplication) {
            mainWindow.appRouter.exitApplication()
        }
    }
}
