/*
 * Handles the picker's delete action as a suspend function given a CoroutineScope. It creates a
 * DeleteSignatureInteractor from the ServiceLocator, calls it with the stored id and compares the
 * returned SignatureUiStatus. Only SyncFailed produces an AppError on the component's
 * _errorDialog; every other status passes silently.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_sync_failed_signature

import com.ninefolders.hd3.data.interactor.signature.DeleteSignatureInteractor
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue

// Deletes the signature, reports a sync failure and always closes the dialog afterwards.
internal class DefaultSignaturePickerComponentOnDeleteSignatureClosure(
    private val id: Long,
    private val component: DefaultSignaturePickerComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deleteSignatureInteractor = DeleteSignatureInteractor(ServiceLocator)
        val result = deleteSignatureInteractor(id)
        if (result == SignatureUiStatus.SyncFailed) {
            component._errorDialog.emit(
                AppError(
                    message = StringValue(
                        Res.string.error_sync_failed_signature,
                    ),
                )
            )
        }
        // This is reached after the status check and any emit, so the dialog closes on success and
        // on SyncFailed alike, once the error emit has returned.
        component.dismissDialog()
    }
}
