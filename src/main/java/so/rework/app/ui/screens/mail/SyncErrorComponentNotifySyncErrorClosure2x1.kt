package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.LogTimber

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the OAuth re-authentication and logs a throw instead of letting it
 * escape the launching coroutine.
 */
internal class SyncErrorComponentNotifySyncErrorClosure2x1(
    private val component: SyncErrorComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Catching Throwable keeps a failed OAuth attempt from propagating to the launching
            // scope. It is only logged.
            component.oAuthAuthenticator.processOAuth()
        } catch (t: Throwable) {
            LogTimber.wtf(t, "[ReauthDbg] processOAuth threw out of launch")
        }
    }
}
