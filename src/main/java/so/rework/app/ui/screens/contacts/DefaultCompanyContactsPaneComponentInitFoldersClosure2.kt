/*
 * Picks the folder to show when folders are initialised, based on whether company contacts are in
 * use.
 */
package so.rework.app.ui.screens.contacts

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class DefaultCompanyContactsPaneComponentInitFoldersClosure2(
    private val component: DefaultCompanyContactsPaneComponent,
    private val stateFolder: CompanyContactFolderWithLabel?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val useCompanyContacts = component._useCompanyContacts.value

        // With company contacts on, stateFolder is applied as it is, even when null; otherwise the
        // selection moves to the component's personalAllAccounts entry.
        when  {
            useCompanyContacts -> {
                component.updateFolder(stateFolder)
            }
            else -> {
                component.changeFolder(component.personalAllAccounts)
            }
        }
    }
}
