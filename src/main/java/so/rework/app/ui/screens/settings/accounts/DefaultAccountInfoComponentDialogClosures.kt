package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.Vacation

/** Picks [signature] for new mail or for replies and forwards of the account, then reloads what is shown. */
internal class DefaultAccountInfoComponentUpdateSignatureClosure(
    private val type: SignatureUsage,
    private val component: DefaultAccountInfoComponent,
    private val signature: SignatureItem,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the store, the reload and the event in that order, so the event goes out only after the
     * new key is stored and shown.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Stored with the account (no signature too, as its own id), so compose and the next start see the choice.
        when (type) {
            // Only New goes to the new-mail key; every other usage, not only replies, is stored as
            // the reply signature.
            SignatureUsage.New -> component.accountRepo.updateNewSignatureKey(component.account.id, signature.id)
            else -> component.accountRepo.updateReplySignatureKey(component.account.id, signature.id)
        }
        // Read back after the write, so the screen shows the stored choice.
        component.refreshAccountSignatures()
        // Listeners of the account change get it after the new key is in place.
        GlobalBroker.publish(EventNotification.AccountChange(component.account.id, AccountEventType.Update))
    }
}

/** The signature picker closed: hides it and shows the signatures as they are now. */
internal class DefaultAccountInfoComponentSignatureDialogClosure1x1x1(
    private val component: DefaultAccountInfoComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The picker is hidden before the reloads, so it does not stay open while they run.
        component.signatureDialogNavigation.dismiss()
        // Both the signature list and the account's choice are read again after the picker closes.
        component.refreshSignatures()
        component.refreshAccountSignatures()
    }
}

/** The vacation responder closed with [vacation]: hides it and shows the new state. */
internal class DefaultAccountInfoComponentVacationDialogClosure1x1x1(
    private val component: DefaultAccountInfoComponent,
    private val vacation: Vacation,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.vacationNavigation.dismiss()
        // Shown directly from the closing dialog's value; nothing is reloaded.
        component._vacationInfo.value = vacation
    }
}
