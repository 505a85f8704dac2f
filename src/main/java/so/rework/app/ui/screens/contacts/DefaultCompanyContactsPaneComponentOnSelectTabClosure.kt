/*
 * Switches the contacts tab. Selecting the tab that is already current does nothing. Otherwise the
 * new tab is published first, and the component then moves to that tab's default folder.
 */
package so.rework.app.ui.screens.contacts

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType

internal class DefaultCompanyContactsPaneComponentOnSelectTabClosure(
    private val tab: ContactsTabType,
    private val component: DefaultCompanyContactsPaneComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Returning early here keeps a repeated tap from resetting the folder the user is already
        // viewing.
        if (tab == component._currentContactTab.value) return

        // The tab is emitted before the folder changes, so observers see the new tab first.
        component._currentContactTab.emit(tab)

        when (tab) {
            ContactsTabType.Company -> {
                // first() throws NoSuchElementException if the company folder list is empty when
                // this tab is chosen.
                val defaultCompanyFolder = component._companyContactFolders.value.first()
                component.changeFolder(defaultCompanyFolder)
            }

            ContactsTabType.Personal -> {
                component.changeFolder(component.personalAllAccounts)
            }
        }
    }
}
