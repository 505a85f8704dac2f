/*
 * Suspend callback that changes only the width of the shared minimum window size.
 */
package so.rework.app.ui.screens

import java.awt.Dimension

import kotlinx.coroutines.CoroutineScope

internal class DefaultAppComponentChildClosure2x1(
    private val receiver: DefaultAppComponent,
    private val minimumWidth: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps the stored height, so width 800 over a stored 640x600 emits 800x600.
        receiver._minimumWindowSize.emit(Dimension(minimumWidth, receiver._minimumWindowSize.value.height))
    }
}
