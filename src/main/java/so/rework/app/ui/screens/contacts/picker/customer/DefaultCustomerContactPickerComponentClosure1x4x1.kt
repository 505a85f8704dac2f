/*
 * Chooses the picker's data mode from each keyword it receives. Text containing at least one
 * character switches to search mode and then asks the component to load matching customer
 * contacts.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import so.rework.app.ui.screens.contacts.list.customer.DataMode

// Switches between normal and search mode whenever the search keyword changes
internal class DefaultCustomerContactPickerComponentClosure1x4x1(
    private val component: DefaultCustomerContactPickerComponent,
) : suspend (String?) -> Unit {

    override suspend fun invoke(keyword: String?) {
        // Only null or "" count as empty here, so a keyword of a single space still runs a search.
        if (keyword.isNullOrEmpty()) {
            component.setDataMode(DataMode.NORMAL)
        } else {
            component.setDataMode(DataMode.SEARCH)
            component.loadSearchCustomerContactList(keyword)
        }
    }
}
