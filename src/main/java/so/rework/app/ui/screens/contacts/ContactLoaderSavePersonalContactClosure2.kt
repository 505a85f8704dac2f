/*
 * Saves a personal contact through the loader's provider, choosing insert or update by the contact
 * id, and returns true only for a positive provider result.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope

internal class ContactLoaderSavePersonalContactClosure2(
    private val contact: Contact,
    private val contactLoader: ContactLoader
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val contentValues = createContentValue(contact)

        // An id of -1 marks a contact that has not been stored yet
        return if (contact.id == -1L) {
            // A new contact succeeds only when insert returns a positive value; 0 or less yields
            // false.
            contactLoader.contactProvider.insert(contentValues, false) > 0L
        } else {
            // An existing contact is updated by its id with the same content values; a result of 0
            // or less gives false.
            contactLoader.contactProvider.update(contact.id, contentValues, false) > 0L
        }
    }
}
