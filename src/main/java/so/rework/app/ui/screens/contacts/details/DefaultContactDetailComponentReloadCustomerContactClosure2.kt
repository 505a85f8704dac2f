/*
 * Reloads a customer contact, either by item key or from the current contact, and republishes it
 * with its categories and card model. It copies the result into the customer-contact flows when
 * that tab is selected. It then publishes whichever contact belongs to the selected tab.
 */
package so.rework.app.ui.screens.contacts.details

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.contacts.details.extension.toCategory
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType

internal class DefaultContactDetailComponentReloadCustomerContactClosure2(
    private val itemKey: String?,
    private val component: DefaultContactDetailComponent
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Falls back to the current customer (or regular) contact when the key is missing or yields nothing
        val loaded = itemKey?.let {
            component.loadCustomerContact(itemKey)
        } ?: component.loadCustomerContact(component._customerContact.value ?: component.contact.value)
        // A null result aborts before any emission, so the caller gets null and no flow changes.
        val loadedContact = loaded ?: return null


        component._contact.emit(loadedContact)
        component._categoryList.value = loadedContact.labels.toCategory()
        val loadedCp2DataCardModel = component.generateDataModelFromContact(loadedContact)

        component._contactCardModel.emit(loadedCp2DataCardModel)

        // The customer-contact flows are overwritten only while that tab is active; on other tabs
        // they keep their earlier values.
        if (component.selectedTab == ContactTabType.CustomerContact) {
            component._customerContact.emit(loadedContact)
            component._contactCustomerCardModel.emit(loadedCp2DataCardModel)
        }

        // For unknown contacts, the search uses the primary email of people. If people is null,
        // the method returns null even though the emissions above have already happened.
        if (component.entryMode == EntryMode.UnknownContact) {
            val contact = component.people
            val email = contact?.primaryEmail
            val searchedContact = component.searchContactByEmail(email)
            component.loadSearchedContact(
                searchedContact,
                contact ?: return null,
                component.selectedTab
            )
            // The categories are recomputed from the customer contact, replacing the list set
            // above. An empty list is used when there is no customer contact.
            component._categoryList.emit(component._customerContact.value?.labels?.toCategory() ?: emptyList())
        }

        // This is computed last so it sees the emissions above. Tabs not listed fall back to the
        // regular contact.
        val currentTabContact = when (component.selectedTab) {
            ContactTabType.Overview -> component._overview.value
            ContactTabType.Contact -> component._contact.value
            ContactTabType.CustomerContact -> component._customerContact.value
            ContactTabType.Organization -> component._organizationContact.value
            else -> component._contact.value
        }

        component._currentTabContact.emit(currentTabContact)
        return Unit
    }
}
