/*
 * Suspend callback that logs a warning, then emits true on the receiver's exit-application flow.
 */
package so.rework.app.ui.screens

import com.ninefolders.hd3.LogTimber

import kotlinx.coroutines.CoroutineScope

internal class DefaultAppComponentChildClosure4x1(
    private val receiver: DefaultAppComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogTimber.w("[ReauthDbg][exit] AppComponent AddAccount exitApplication callback → _exitApplication=true")
        // Logged first, so the warning is written before any collector sees true.
        receiver._exitApplication.emit(true)
    }
}
