package so.rework.app

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class MainMainTimeInMillisClosure1x1x1x3x1(
    private val showSplash: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Keep the splash visible for one second before hiding it.
        delay(1000L)
        // delay is cancellable, so cancelling during the second leaves the splash shown.
        showSplash.value = false
    }
}
