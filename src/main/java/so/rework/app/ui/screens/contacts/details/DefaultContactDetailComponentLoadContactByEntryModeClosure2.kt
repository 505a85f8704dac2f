/*
 * Loads the customer contact for the component's people. If none is found it returns null.
 * Otherwise it publishes the contact, its label categories and the card model built from it.
 */
package so.rework.app.ui.screens.contacts.details

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.contacts.details.extension.toCategory

internal class DefaultContactDetailComponentLoadContactByEntryModeClosure2(
    private val component: DefaultContactDetailComponent
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Returning null here happens before any emission, so the contact, category and card model
        // flows all keep their previous values.
        val loadedContact = component.loadCustomerContact(component.people) ?: return null
        val loadedCp2DataCardModel = component.generateDataModelFromContact(loadedContact)
        component._contact.emit(loadedContact)
        component._categoryList.value = loadedContact.labels.toCategory()
        component._contactCardModel.emit(loadedCp2DataCardModel)
        return Unit
    }
}
