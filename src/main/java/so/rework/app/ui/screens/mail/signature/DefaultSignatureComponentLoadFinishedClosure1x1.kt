/*
 * Logs a debug line saying the signature editor loaded; the coroutine scope it receives goes
 * unused.
 */
package so.rework.app.ui.screens.mail.signature

import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.CoroutineScope

internal class DefaultSignatureComponentLoadFinishedClosure1x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogTimber.d("signature editor loaded")
    }
}
