package so.rework.app

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/** Hides the splash once the first window is ready, after [delay] milliseconds. */
internal class MainMainTimeInMillisAppRouterClosure1x1x1x1x1(
    private val showSplash: MutableState<Boolean>,
) : suspend (Long) -> Unit {
    override suspend fun invoke(delay: Long) {
        // The Long parameter cannot be called, so this resolves to the coroutine delay function.
        delay(delay)
        showSplash.value = false
    }
}
