/*
 * Declares the source that customer contact paging reads from: an account id, a page size, a page
 * fetch by offset, and a keyword search narrowed by an optional folder and a text length limit.
 */
package so.rework.app.ui.screens.contacts.list.customer.repository

import com.rework.foundation.model.browse.BrowseResult
import com.rework.foundation.model.customercontact.CustomerContactListUser
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

interface CustomerContactSource {
    val accountId: Long
    val pagingSize: Int

    suspend fun getContacts(pageOffset: Int): BrowseResult<CustomerContactListUser>

    suspend fun search(
        keyword: String,
        folder: CompanyContactFolderWithLabel?,
        pageOffset: Int,
        searchTextLengthLimitSize: Int,
    ): BrowseResult<CustomerContactListUser>
}
