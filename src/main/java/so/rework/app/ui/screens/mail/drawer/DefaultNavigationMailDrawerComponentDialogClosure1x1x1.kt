/*
 * Suspend callback that ignores its CoroutineScope argument and emits ShowUiProgress.EditFolder
 * into owner._showProgress, the flow the Hide callback also writes.
 */
package so.rework.app.ui.screens.mail.drawer

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.ShowUiProgress

internal class DefaultNavigationMailDrawerComponentDialogClosure1x1x1(private val owner: DefaultNavigationMailDrawerComponent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner._showProgress.emit(ShowUiProgress.EditFolder)
    }
}
