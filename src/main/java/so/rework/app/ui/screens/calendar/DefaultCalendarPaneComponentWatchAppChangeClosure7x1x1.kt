/*
 * Runs the component's initFolders as a suspend block for a coroutine scope, and leaves the scope
 * unused.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarPaneComponentWatchAppChangeClosure7x1x1(
    private val component: DefaultCalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.initFolders()
    }
}
