/*
 * Handles a contact refresh notification according to the type of the contact currently shown.
 * Customer contacts are reloaded by the notified item key, and their history is then updated.
 * Personal contacts are reloaded by their own id.
 */
package so.rework.app.ui.screens.contacts.details

import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactDetailComponentWatchAppChangeClosure1x1x1(
    private val component: DefaultContactDetailComponent,
    private val refreshContact: EventNotification.RefreshContact
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (component._contact.value?.contactType) {
            ContactType.CustomerContact -> {
                // Delete notifications trigger no reload for either contact type.
                if (refreshContact.state != EventNotification.RefreshState.DELETE) {
                    component.reloadCustomerContact(refreshContact.itemKey)
                    component.contactHistoryComponent.update()
                }
            }
            ContactType.PersonalContact -> {
                if (refreshContact.state != EventNotification.RefreshState.DELETE) {
                    // The personal reload uses the id of the contact being shown, not the item key
                    // from the notification.
                    val loadedContact = component._contact.value ?: return
                    component.reloadPersonalContact(loadedContact.id)
                }
            }
            else -> { /* no op */
            }
        }
    }
}
