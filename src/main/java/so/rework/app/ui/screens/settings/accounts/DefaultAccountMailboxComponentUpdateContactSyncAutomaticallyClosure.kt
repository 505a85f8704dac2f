/*
 * Sets contact automatic sync for one account: emits the flag to the component's flow, stores it
 * for the system account under com.android.contacts, then publishes an UpdateSyncAutomatically
 * event with the account id.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountMailboxComponentUpdateContactSyncAutomaticallyClosure(
    private val component: DefaultAccountMailboxComponent,
    private val sync: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._isContactSyncAutomatically.emit(sync)
        // The also block publishes after the store call returns, whatever value it yields.
        component.syncStateRepository.setSyncAutomatically(component.account.getSystemAccount(), "com.android.contacts", sync).also {
            GlobalBroker.publish(
                EventNotification.UpdateSyncAutomatically(
                    component.account.id,
                    "com.android.contacts",
                    sync
                )
            )
        }
    }
}
