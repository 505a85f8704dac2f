/*
 * A suspending callback bound to one window scope that sets the AWT window's size to each
 * Dimension it receives.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.ui.window.FrameWindowScope
import java.awt.Dimension

internal class AppWindowDelegateViewClosure1x2x2x1(
    private val windowScope: FrameWindowScope,
) : suspend (Dimension) -> Unit {
    override suspend fun invoke(size: Dimension) {
        windowScope.window.size = size
    }
}
