/*
 * Turns a DecoratedWindowScope extension composable into a plain no-argument composable by calling
 * it with the window scope it was built with as receiver.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.runtime.Composable
import org.jetbrains.jewel.window.DecoratedWindowScope

internal class AppWindowDelegateViewClosure1x2x4(
    private val isToolbarOverlay: Boolean,
    private val windowScope: DecoratedWindowScope,
    private val content: @Composable DecoratedWindowScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content(windowScope)
    }
}
