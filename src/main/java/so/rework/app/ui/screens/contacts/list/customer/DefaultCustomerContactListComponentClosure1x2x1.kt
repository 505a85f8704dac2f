/*
 * Handles a change of the search keyword: clearing it returns to the normal list, and any other
 * keyword switches to search mode and loads matching contacts from the current search folder.
 */
package so.rework.app.ui.screens.contacts.list.customer

internal class DefaultCustomerContactListComponentClosure1x2x1(
    private val component: DefaultCustomerContactListComponent
) : suspend (String?) -> Unit {

    override suspend fun invoke(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            // Only reloads when leaving search mode, so an empty keyword in normal mode does
            // nothing.
            if (component._dataMode.value == DataMode.SEARCH) {
                component.setDataMode(DataMode.NORMAL)
                component.loadCustomerContactList()
            }
            return
        }
        component.setDataMode(DataMode.SEARCH)

        val searchState = component.searchState.value

        component.loadSearchCustomerContactList(
            keyword, searchState?.searchFolder
        )
    }
}
