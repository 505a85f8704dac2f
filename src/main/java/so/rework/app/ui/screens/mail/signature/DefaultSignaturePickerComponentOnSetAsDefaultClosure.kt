/*
 * Marks the chosen signature as the default through an interactor, run as a suspend closure. If
 * the interactor reports failure, it emits an error to the component's error flow. Otherwise it
 * writes the signature id into the account's new-message key, reply key, or both, depending on the
 * two flags, and publishes an account update event. Either way the picker dialog is closed
 * afterwards on the main dispatcher.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_clear_default_failed_signature

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.data.interactor.signature.SetAsDefaultSignatureInteractor
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus
import com.ninefolders.hd3.domain.model.virtual.SignatureItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue

internal class DefaultSignaturePickerComponentOnSetAsDefaultClosure(
    private val signatureItem: SignatureItem,
    private val component: DefaultSignaturePickerComponent,
    private val setNewMessage: Boolean,
    private val setRepliesForwards: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val interactor = SetAsDefaultSignatureInteractor(ServiceLocator)
        // Only SetAsDefaultSignatureFailed is treated as failure, so any other status takes the
        // success branch.
        val result = interactor.invoke(signatureItem.id, true)

        if (result == SignatureUiStatus.SetAsDefaultSignatureFailed) {
            component._errorDialog.emit(
                AppError(
                    message = StringValue(
                        Res.string.error_clear_default_failed_signature
                    )
                )
            )

            // Switching to Dispatchers.Main keeps the dialog close on the UI thread, whichever
            // dispatcher runs this closure.
            withContext(Dispatchers.Main) { component.dismissDialog() }
        } else {
            // The flags are independent; with both false no key changes, yet the update event is
            // still published.
            if (setNewMessage) {
                component.accountRepo.updateNewSignatureKey(component.account.id, signatureItem.id)
            }
            if (setRepliesForwards) {
                component.accountRepo.updateReplySignatureKey(component.account.id, signatureItem.id)
            }

            // The event goes out only after both key updates have returned.
            GlobalBroker.publish(EventNotification.AccountChange(component.account.id, AccountEventType.Update))

            withContext(Dispatchers.Main) { component.dismissDialog() }
        }
    }
}
