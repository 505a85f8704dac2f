/*
 * Applies an optional minimum size to the Compose window's AWT frame when run as a coroutine
 * block. A null size leaves the frame's minimum as it was.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.ui.window.FrameWindowScope
import java.awt.Dimension
import kotlinx.coroutines.CoroutineScope

internal class AppWindowDelegateViewClosure1x2x1(
    private val windowScope: FrameWindowScope,
    private val minimumWindowSize: Dimension?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        minimumWindowSize?.let { windowScope.window.minimumSize = it }
    }
}
