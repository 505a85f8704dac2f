/*
 * Runs a keyword search, or, when the keyword is null or empty, reloads the chart in browse mode
 * and selects its first item.
 */
package so.rework.app.ui.screens.contacts.list.organization

import com.ninefolders.hd3.domain.repository.OrganizationChartMode

internal class SearchQueryAction(
    private val keyword: String?,
    private val component: DefaultOrganizationChartComponent
) {
    suspend operator fun invoke() {
        if (keyword.isNullOrEmpty()) {
            component.loadItems(OrganizationChartMode.Browse, false)
        } else {
            // The fallback never applies here, since this branch only runs for a non-empty
            // keyword, and this path returns without selecting anything.
            component.searchQuery(keyword ?: "", true)
            return
        }
        if (component._viewContactList.value.isEmpty()) {
            return
        }
        // Select the first item of the reloaded list
        val firstItem = component.findFirstItems(component._viewContactList.value)
        component._currentContact.emit(firstItem)
        component.onContactSelected(firstItem)
    }
}
