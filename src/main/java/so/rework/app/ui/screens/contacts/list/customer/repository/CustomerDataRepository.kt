/*
 * Wraps a CustomerContactSource in Paging 3 flows for the full customer list and for keyword
 * search. Each method builds a new Pager whose factory creates a paging source from the same
 * source, a fresh name splitter from ServiceLocator, the source's account id and the email picker
 * flag. The page size comes from the source, and placeholders are off.
 */
package so.rework.app.ui.screens.contacts.list.customer.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.flow.Flow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

interface CustomerDataRepository {
    fun getCustomerContacts(): Flow<PagingData<Contact>>

    fun searchCustomerContacts(
        keyword: String?,
        folder: CompanyContactFolderWithLabel? = null,
    ): Flow<PagingData<Contact>>
}

class CustomerDataRepositoryImpl(
    private val source: CustomerContactSource,
    private val isEmailPickerMode: Boolean = false,
) : CustomerDataRepository {

    /**
     * A getter, so pagingSize is read again each time a Pager is built.
     */
    private val config: PagingConfig
        get() = PagingConfig(pageSize = source.pagingSize, enablePlaceholders = false)

    override fun getCustomerContacts(): Flow<PagingData<Contact>> =
        Pager(config) {
            CustomerContactPagingSource(
                source,
                ServiceLocator.createContactNameSplitter(),
                source.accountId,
                isEmailPickerMode,
            )
        }.flow

    override fun searchCustomerContacts(
        keyword: String?,
        folder: CompanyContactFolderWithLabel?,
    ): Flow<PagingData<Contact>> =
        Pager(config) {
            CustomerContactSearchPagingSource(
                source,
                folder,
                ServiceLocator.createContactNameSplitter(),
                source.accountId,
                keyword.orEmpty(),
                isEmailPickerMode,
            )
        }.flow
}
