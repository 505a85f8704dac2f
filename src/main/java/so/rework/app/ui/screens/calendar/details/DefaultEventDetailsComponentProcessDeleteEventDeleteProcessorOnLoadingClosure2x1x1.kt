/*
 * Runs while an event delete is in progress and shows a loading progress dialog with the localized
 * deleting text.
 */
package so.rework.app.ui.screens.calendar.details

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.deleting
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.ProgressDialogState

internal class DefaultEventDetailsComponentProcessDeleteEventDeleteProcessorOnLoadingClosure2x1x1(
    private val component: DefaultEventDetailsComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The dialog is marked not cancelable, so it cannot be dismissed while the delete is still
        // running.
        component._progressDialog.value =
            ProgressDialogState.Loading(
                getString(Res.string.deleting),
                cancelable = false
            )
    }
}
