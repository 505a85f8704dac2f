/*
 * Logs that exit has begun, then runs AppShowMainClosure4x3x1 on the IO dispatcher, handing it the
 * app and the exit-state flag.
 */
package so.rework.app

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.LogTimber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppShowMainClosure4x3(
    private val app: App,
    private val exitAppState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogTimber.w("[ReauthDbg][exit] shouldExitApp true → teardown+exitApp begin")
        // withContext suspends here, so invoke returns only after that block completes.
        withContext(Dispatchers.IO, AppShowMainClosure4x3x1(app, exitAppState))
    }
}
