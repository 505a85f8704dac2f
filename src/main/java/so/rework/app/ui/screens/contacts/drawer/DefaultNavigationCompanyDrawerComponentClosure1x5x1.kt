/*
 * Writes incoming customer contact counts into the owner's current company folder list and
 * republishes the result on the owner's folder list flow. Only four folder kinds get a count: all
 * contacts, favorites, the delete folder and AI contacts.
 */
package so.rework.app.ui.screens.contacts.drawer

import com.rework.foundation.model.customercontact.CustomerContactCount
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.contacts.CompanyContactFolderItem

internal class DefaultNavigationCompanyDrawerComponentClosure1x5x1(
    private val owner: DefaultNavigationCompanyDrawerComponent,
) : FlowCollector<CustomerContactCount> {
    override suspend fun emit(counts: CustomerContactCount) {
        // With no folders loaded, the count repository is cleared and nothing is emitted.
        if (owner.companyContactFolders.value.size == 0) {
            owner.countRepository.clear()
            return
        }
        // copy keeps every other field of the folder, so only the count changes.
        val updatedFolders =
            owner.companyContactFolders.value.map { folder ->
                when (folder.companyContactFolder) {
                    CompanyContactFolderItem.AllCustomerContacts -> {
                        folder.copy(count = counts.total)
                    }
                    CompanyContactFolderItem.Favorite -> {
                        folder.copy(count = counts.favorite)
                    }
                    CompanyContactFolderItem.DeleteFolder -> {
                        folder.copy(count = counts.trash)
                    }
                    CompanyContactFolderItem.AIContacts -> {
                        folder.copy(count = counts.ai)
                    }
                    else -> {
                        folder
                    }
                }
            }
        owner._companyContactFolderList.emit(updatedFolders)
    }
}
