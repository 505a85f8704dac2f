package so.rework.app

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.windows.DefaultAppRouter

/** Tray menu "exit": closes every window, which ends the program. */
internal class AppShowMainClosure4x1x2x1(
    private val appRouter: DefaultAppRouter,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope it is given; only the router call runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        appRouter.exitApplication()
    }
}
