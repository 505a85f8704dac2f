/*
 * Runs as a suspending block after a vacation save: a failed result in the shared reference emits
 * a failed-to-save error to the component's error dialog flow, and anything else closes the editor
 * with the stored vacation.
 */
package so.rework.app.ui.screens.mail.vacation

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_to_save_oof

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.Vacation

internal class DefaultVacationResponderComponentOnSaveClosure1x2(
    private val result: AtomicReference<Result<Boolean>?>,
    private val component: DefaultVacationResponderComponent,
    private val saveVacation: AtomicReference<Vacation?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null result counts as success, since a null safe call compares false against true.
        if (result.get()?.isFailure == true) {
            component._errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.failed_to_save_oof)
                )
            )
        } else {
            // saveVacation must already hold a value here; !! throws if it is null.
            component.onDismissed(saveVacation.get()!!)
        }
    }
}
