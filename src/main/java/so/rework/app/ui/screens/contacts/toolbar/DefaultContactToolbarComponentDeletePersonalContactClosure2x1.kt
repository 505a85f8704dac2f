/*
 * Deferred step that publishes two events on the global broker, in order: a delete refresh
 * carrying the contact's id, then a contact sync request. It removes nothing itself.
 */
package so.rework.app.ui.screens.contacts.toolbar

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.People
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactToolbarComponentDeletePersonalContactClosure2x1(
    private val contact: People,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalBroker.publish(EventNotification.RefreshContact(EventNotification.RefreshState.DELETE, id = contact.id))
        GlobalBroker.publish(EventNotification.RequestContactSync)
    }
}
