/*
 * Reacts to contact search states: when the state for the current folder has an empty query, it
 * reloads the chart in browse mode and marks the first item as the current contact.
 */
package so.rework.app.ui.screens.contacts.list.organization

import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.SearchState

internal class SearchStateCollector(
    private val component: DefaultOrganizationChartComponent
) : FlowCollector<SearchState.ContactSearchState?> {
    override suspend fun emit(value: SearchState.ContactSearchState?) {
        // Ignore search states that belong to another folder
        if (value?.searchFolder != component._currentFolder.value) {
            return
        }

        val isEmpty = value!!.query.isNullOrEmpty()
        if (!isEmpty) {
            return
        }

        component.loadItems(mode = OrganizationChartMode.Browse, initLoad = false)
        if (component._viewContactList.value.isNotEmpty()) {
            // Unlike SearchQueryAction, this only updates currentContact and does not call
            // onContactSelected; nothing is emitted if findFirstItems returns null.
            component.findFirstItems(component._viewContactList.value)?.let {
                component._currentContact.emit(it)
            }
        }
    }
}
