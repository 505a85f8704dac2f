/*
 * Pushes the given import status into the toolbar component's _importContactStatus flow, so
 * collectors of that flow receive it.
 */
package so.rework.app.ui.screens.contacts.toolbar

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.contacts.ImportContactStatus

internal class DefaultContactToolbarComponentStartImportWithLabelClosure1x2x1(
    private val component: DefaultContactToolbarComponent,
    private val status: ImportContactStatus,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component._importContactStatus.emit(status)
    }
}
