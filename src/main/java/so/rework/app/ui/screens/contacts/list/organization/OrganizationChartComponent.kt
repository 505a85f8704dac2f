/*
 * Declares the state an organization-chart contact list exposes as read-only StateFlows, and the
 * calls that change that state: searching, toggling, expanding or collapsing departments,
 * selecting members, refreshing and showing the empty view. Screens observe the flows, while
 * helpers such as SearchQueryAction and SearchStateCollector also write the default
 * implementation's backing values.
 */
package so.rework.app.ui.screens.contacts.list.organization

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.list.ContactListComponent

interface OrganizationChartComponent : ContactListComponent {
    /**
     * Nullable; when a search is cleared, the helpers set it to the first item of the reloaded
     * browse list.
     */
    val currentContact: StateFlow<OrganizationItem?>
    val viewContactList: StateFlow<List<OrganizationUserBridge>>
    val mode: StateFlow<OrganizationChartMode>
    val isLoading: StateFlow<Boolean>
    val showEmptyView: StateFlow<Boolean>
    val currentAccount: StateFlow<Account?>
    val currentFolder: StateFlow<CompanyContactFolderWithLabel?>

    fun searchQuery(keyword: String?)

    fun onToggleDepartment(department: OrganizationDepartmentWithMetaData)

    fun onContactSelected(member: OrganizationUser, item: OrganizationDepartmentWithMetaData)

    fun matchEmptyDepartment(
        it: OrganizationUserBridge,
        mode: OrganizationChartMode
    ): Boolean

    fun refreshOrganizationChart()

    fun collapseAll()

    fun expandAll()
    fun showEmptyView(show: Boolean)
}
