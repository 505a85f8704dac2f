/*
 * Collects folder updates and forwards only a labelled company contact folder equal to the
 * component's folder, publishing its count and then the folder itself. Null and other folders are
 * ignored.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import kotlinx.coroutines.flow.FlowCollector

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class FolderCollector(
    private val component: DefaultCustomerContactListComponent
) : FlowCollector<NavigationFolder?> {
    override suspend fun emit(value: NavigationFolder?) {
        if (value is CompanyContactFolderWithLabel && value == component.folder) {
            component._folderCount.emit(value.count)
            component._currentFolder.emit(value)
        }
    }
}
