/*
 * Suspend lambda that calls clearSelections on the given mail list component; the coroutine scope
 * argument goes unused.
 */
package so.rework.app.ui.screens.mail.list

import kotlinx.coroutines.CoroutineScope

internal class DefaultMailListComponentMultiSelectionComponentClosure5x1(
    private val component: DefaultMailListComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.clearSelections()
    }
}
