/*
 * Shuts down the service locator, destroys the app's web engine, then sets the exit state to true;
 * the scope argument is not used.
 */
package so.rework.app

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.LogTimber

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/** Stops the services and the web engine, then lets the application exit. */
internal class AppShowMainClosure4x3x1(
    private val app: App,
    private val exitAppState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If shutdown throws, destroy is skipped; any throw is only logged, so the exit flag is
        // still set.
        try {
            ServiceLocator.shutdown()
            app.webViewEngine.destroy()
        } catch (e: Throwable) {
            LogTimber.wtf(e)
        }
        LogTimber.w("[ReauthDbg][exit] teardown done → exitApp")
        exitAppState.value = true
    }
}
