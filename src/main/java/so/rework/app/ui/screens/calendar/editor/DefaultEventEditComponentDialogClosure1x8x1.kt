/*
 * Navigates the component's dialog slot with a transformer that returns null and a callback that
 * ignores both arguments.
 */
package so.rework.app.ui.screens.calendar.editor

import kotlinx.coroutines.CoroutineScope

internal class DefaultEventEditComponentDialogClosure1x8x1(
    private val component: DefaultEventEditComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.navigate(
            transformer = { null },
        ) { _, _ -> }
    }
}
