package so.rework.app

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.windows.DefaultAppRouter

/** Tray menu "open": brings the main window to the front. */
internal class AppShowMainClosure4x1x1x1(
    private val appRouter: DefaultAppRouter,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope it is given; only the router call runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        appRouter.bringToMainWindow()
    }
}
