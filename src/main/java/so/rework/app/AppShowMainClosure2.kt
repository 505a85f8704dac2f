/*
 * A suspend function object whose invoke ignores its CoroutineScope and acts only when showUpdate
 * is true at the moment it is called.
 */
package so.rework.app

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import so.rework.app.desktop.BuildConfig
import so.rework.app.ui.windows.DefaultAppRouter
import so.rework.app.ui.windows.UpdateWindowArg

/** Opens the update window when the update checker finds a newer build. */
internal class AppShowMainClosure2(
    private val showUpdate: State<Boolean>,
    private val appRouter: DefaultAppRouter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (showUpdate.value) {
            // The window is given this build's own VERSION_NAME.
            appRouter.showUpdates(UpdateWindowArg(BuildConfig.VERSION_NAME))
        }
    }
}
