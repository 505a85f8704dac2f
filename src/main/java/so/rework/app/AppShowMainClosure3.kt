package so.rework.app

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import so.rework.app.desktop.BuildConfig
import so.rework.app.ui.windows.DefaultAppRouter
import so.rework.app.ui.windows.UpdateWindowArg

/** Opens the update window with the current version when a forced check finds this build is the latest. */
internal class AppShowMainClosure3(
    private val showUpdateVersion: State<Boolean>,
    private val appRouter: DefaultAppRouter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the flag once, so a later change needs another invoke to take effect.
        if (showUpdateVersion.value) {
            // The argument is the running build's own version name.
            appRouter.showUpdates(UpdateWindowArg(BuildConfig.VERSION_NAME))
        }
    }
}
