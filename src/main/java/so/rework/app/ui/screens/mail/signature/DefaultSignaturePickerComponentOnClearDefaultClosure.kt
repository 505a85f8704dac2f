/*
 * Runs as a suspend callback for the signature picker. It builds a set-as-default interactor from
 * the ServiceLocator and passes it the signature's id with false. It then checks the returned
 * SignatureUiStatus. Unlike the delete and rename closures, it never calls dismissDialog, so the
 * dialog stays as it is whatever the outcome.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_set_as_default_failed_signature

import com.ninefolders.hd3.data.interactor.signature.SetAsDefaultSignatureInteractor
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus
import com.ninefolders.hd3.domain.model.virtual.SignatureItem

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue

// Removes the default flag from the signature and reports a failure through the error dialog.
internal class DefaultSignaturePickerComponentOnClearDefaultClosure(
    private val signatureItem: SignatureItem,
    private val component: DefaultSignaturePickerComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val interactor = SetAsDefaultSignatureInteractor(ServiceLocator)
        val id = signatureItem.id
        // The false flag goes with the id. Any status other than SetAsDefaultSignatureFailed
        // counts as success and needs no further action here.
        val result = interactor(id, false)

        if (result == SignatureUiStatus.SetAsDefaultSignatureFailed) {
            // The AppError carries a string resource reference wrapped in StringValue, not
            // resolved text.
            component._errorDialog.emit(
                AppError(
                    message = StringValue(
                        Res.string.error_set_as_default_failed_signature,
                    ),
                )
            )
        }
    }
}
