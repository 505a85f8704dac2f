/*
 * Pauses 100 milliseconds, then requests focus through the FocusRequester given at construction.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class GeneralLabsViewCustomApiUrlSettingViewClosure3x1x1x1x6x1(
    private val urlFocus: FocusRequester
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this delay, focus is never requested.
        delay(100)
        urlFocus.requestFocus()
    }
}
