/*
 * Suspending action that sets or clears a contact's favorite state. It gets a customer contact
 * manager bridge from the service locator and passes it, with the contact and the wanted state, to
 * the component.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class DefaultContactToolbarComponentOnFavoriteClosure(
    private val contact: Contact,
    private val component: DefaultContactToolbarComponent,
    private val favorite: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = ServiceLocator.createCustomerContactManagerBridge()
        // Only contacts known to the server can be marked as favorites
        val serverId = contact.serverId
        // A null serverId skips the update with no message, even though the bridge was already
        // created.
        if (serverId != null) {
            component.favoritesCustomerContact(contact, manager, favorite)
        }
    }
}
