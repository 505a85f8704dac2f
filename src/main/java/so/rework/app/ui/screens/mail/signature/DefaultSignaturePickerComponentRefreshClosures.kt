package so.rework.app.ui.screens.mail.signature

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import kotlinx.coroutines.CoroutineScope

/** Reloads the stored signatures once the picker opens. */
internal class DefaultSignaturePickerComponentClosure1x1 : suspend (CoroutineScope) -> Unit {
    /**
     * Only publishes SignatureChange on the global broker. The reload itself happens wherever that
     * event is handled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalBroker.publish(EventNotification.SignatureChange())
    }
}

/** Reloads every signature of the list. */
internal class DefaultSignaturePickerComponentRefreshAllClosure1x1 : suspend () -> Unit {
    /**
     * This sends the same event as the other closures, so "refresh all" and a single refresh reach
     * listeners alike.
     */
    override suspend fun invoke() {
        GlobalBroker.publish(EventNotification.SignatureChange())
    }
}

/** Reloads the list after one signature changed. */
internal class DefaultSignaturePickerComponentOnRefreshClosure(
    private val signatureItem: SignatureItem,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The event carries no item, so the same notice goes out whichever signature changed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalBroker.publish(EventNotification.SignatureChange())
    }
}
