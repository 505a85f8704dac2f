/*
 * Suspending callback that forwards the held shortcut, which may be null or of any type, to the
 * component's actionShortcut.
 */
package so.rework.app.ui.screens.mail

import kotlinx.coroutines.CoroutineScope

internal class DefaultMailPaneComponentChildClosure19x1(private val component: DefaultMailPaneComponent, private val shortcut: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
                component.actionShortcut(shortcut)
    }
}
