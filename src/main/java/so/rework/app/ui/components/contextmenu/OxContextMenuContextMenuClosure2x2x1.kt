/*
 * Suspend function object that ignores its coroutine scope and calls the optional popup callback
 * when non-null.
 */
package so.rework.app.ui.components.contextmenu

import kotlinx.coroutines.CoroutineScope

internal class OxContextMenuContextMenuClosure2x2x1(
    private val onShowPopup: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onShowPopup?.invoke()
    }
}
