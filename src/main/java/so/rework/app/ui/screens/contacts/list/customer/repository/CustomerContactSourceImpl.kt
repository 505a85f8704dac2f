/*
 * Fetches customer contacts through a manager from the service locator, either browsing a folder
 * or mailbox page by page or searching by keyword. Each request runs on the IO dispatcher.
 * pagingSize exposes the same page size used to build the query parameters, so callers can turn
 * page indexes into matching offsets.
 */
package so.rework.app.ui.screens.contacts.list.customer.repository

import com.rework.foundation.model.browse.BrowseQueryParams
import com.rework.foundation.model.browse.BrowseResult
import com.rework.foundation.model.browse.BrowserMode
import com.rework.foundation.model.customercontact.CustomerContactListUser
import com.rework.foundation.service.pubcontact.manager.CustomerContactManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

class CustomerContactSourceImpl(
    val mailbox: Int,
    val folder: CompanyContactFolderWithLabel?,
    override val accountId: Long,
    private val pageSize: Int = 30,
) : CustomerContactSource {
    val manager: CustomerContactManager = ServiceLocator.getNFALManager().createCustomerContactManager()
    val dispatcher by lazy { Dispatchers.IO.limitedParallelism(1) }

    /**
     * One query-mode parameter object is shared by every search call, and search rewrites its
     * position and query each time.
     */
    val searchParams = BrowseQueryParams.createParam(
        BrowserMode.Query, pageSize
    )

    override val pagingSize: Int
        get() {
            return pageSize
        }

    override suspend fun getContacts(pageOffset: Int): BrowseResult<CustomerContactListUser> {
        return withContext(Dispatchers.IO) {
            // Browsing builds fresh parameters on every call, so a position set for one page does
            // not carry into the next.
            val params = BrowseQueryParams.createParam(
                BrowserMode.Browser, pageSize
            )
            params.range.setNextPosition(pageOffset)

            // Folder rules win over the mailbox. A category folder with a label browses by that
            // label, while a category folder without a label falls through to the mailbox choice.
            if (folder?.companyContactFolder == CompanyContactFolderItem.Category && folder?.labelId != null) {
                return@withContext manager.browseUsersByCategory(params, folder.labelId)
            }

            if (folder?.companyContactFolder == CompanyContactFolderItem.AIContacts) {
                // AI contacts use the general browse with the AI flag set, whatever the mailbox
                // is.
                params.setAI(true)
                return@withContext manager.browseUsers(params)
            }

            // The remaining cases choose by mailbox number, and any value other than the two
            // listed browses all users.
            when (mailbox) {
                // favorites mailbox
                84 -> {
                    manager.browseFavoritesUsers(params)
                }

                // trash mailbox
                85 -> {
                    manager.browseTrashUsers(params)
                }

                else -> {
                    manager.browseUsers(params)
                }
            }
        }
    }

    /**
     * Uses the folder passed in, not the one given to the constructor, and only its labelId
     * reaches the manager. A null folder sends a null label.
     */
    override suspend fun search(
        keyword: String,
        folder: CompanyContactFolderWithLabel?,
        pageOffset: Int,
        searchTextLengthLimitSize: Int
    ): BrowseResult<CustomerContactListUser> {
        return withContext(Dispatchers.IO) {
            // pageOffset is an item position, such as 60 for the third page of 30 from the paging
            // source.
            searchParams.range.setNextPosition(pageOffset)
            searchParams.setQuery(keyword, searchTextLengthLimitSize)
            manager.searchUsers(searchParams, folder?.labelId)
        }
    }
}
