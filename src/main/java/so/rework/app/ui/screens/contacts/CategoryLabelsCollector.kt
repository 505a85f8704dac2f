/*
 * Turns each emitted list of contact categories into labelled category folders and publishes them
 * as the owner's label state. It then rebuilds the owner's contact search state around the new
 * labels, but only while the owner has both a current account and a current folder.
 */
package so.rework.app.ui.screens.contacts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.filter_option_no_category
import com.rework.foundation.model.customercontact.CustomerContactExtendCategory
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.details.extension.toColorInt
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

internal class CategoryLabelsCollector(
    private val owner: DefaultCompanyContactsPaneComponent,
) : FlowCollector<List<CustomerContactExtendCategory>> {
    override suspend fun emit(value: List<CustomerContactExtendCategory>) {
        // Position alone decides naming. Index 0 drops its own name and id for the localized
        // no-category text and labelId 0, keeping its count and color. For example, [X(count 3),
        // Y(id 7)] gives a no-category label counting 3, then Y with labelId 7. An empty list
        // emits an empty Success.
        val items = value.mapIndexed { index, category ->
            // The first entry stands for contacts without a category
            if (index == 0) {
                CompanyContactFolderWithLabel(
                    CompanyContactFolderItem.Category,
                    -1,
                    getString(Res.string.filter_option_no_category),
                    count = category.count,
                    labelId = 0L,
                    color = category.color.toColorInt(),
                )
            } else {
                CompanyContactFolderWithLabel(
                    CompanyContactFolderItem.Category,
                    -1,
                    category.name,
                    count = category.count,
                    labelId = category.id,
                    color = category.color.toColorInt(),
                )
            }
        }

        owner._labels.emit(CustomerContactLabelState.Success(items))

        val customerAccount = owner._currentAccount.value ?: return
        val newFolder = owner._currentFolder.value ?: return
        // This runs after the emit, so _labels.value already holds the items built above.
        val personFolders = owner.getFolderList(owner.contactFolderList, owner._labels.value)
        // The search is scoped to the current folder, with no query, no favorites, and neither
        // activation nor focus.
        val searchState = SearchState.ContactSearchState(
            account = customerAccount,
            folderList = personFolders,
            favoriteList = emptyList(),
            activate = false,
            focused = false,
            query = null,
            searchFolder = newFolder,
        )

        owner.updateSearchState(searchState)
    }
}
