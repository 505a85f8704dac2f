/*
 * Collects company contact folder lists and republishes each one to the owner's folder flow before
 * acting on it.
 */
package so.rework.app.ui.screens.contacts.drawer

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class CompanyContactFolderListCollector(
    private val owner: DefaultNavigationCompanyDrawerComponent,
) : FlowCollector<List<CompanyContactFolderWithLabel>> {
    override suspend fun emit(folders: List<CompanyContactFolderWithLabel>) {
        owner._companyContactFolderList.emit(folders)
        // Only a non-empty list refreshes the recent count and selects its first folder; an empty
        // list is only published.
        if (folders.isNotEmpty()) {
            owner.updateRecentCount()
            owner.onFolderSelected(folders.first())
        }
    }
}
