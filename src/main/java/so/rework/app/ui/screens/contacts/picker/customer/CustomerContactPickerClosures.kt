/*
 * Holds suspend function objects that connect the customer contact picker's flows. One mirrors the
 * search keyword, one clears search results when leaving search mode, and two republish paged
 * contacts after filtering them. Each writes directly into the component's internal flows.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import androidx.paging.PagingData
import androidx.paging.filter
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.ui.screens.contacts.list.customer.DataMode

internal fun DefaultCustomerContactPickerComponent.setDataMode(mode: DataMode) {
    _dataMode.value = mode
}

// Follows the picker's search field.
internal class DefaultCustomerContactPickerComponentClosure1x2(
    private val searchKeyword: MutableStateFlow<String>,
    private val component: DefaultCustomerContactPickerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collecting a StateFlow never completes, so this keeps forwarding until its scope is
        // cancelled.
        searchKeyword.collect { component._keyword.emit(it) }
    }
}

// Leaving search mode drops the search results.
internal class DefaultCustomerContactPickerComponentClosure1x3x1(
    private val component: DefaultCustomerContactPickerComponent,
) : suspend (DataMode) -> Unit {
    override suspend fun invoke(mode: DataMode) {
        // Only NORMAL clears the results; any other mode keeps the current search results.
        if (mode == DataMode.NORMAL) {
            component._searchPagingData.emit(PagingData.empty())
        }
    }
}

// Keeps only the contacts that have an email address.
internal class DefaultCustomerContactPickerComponentLoadCustomerContactListClosure2x1(
    private val component: DefaultCustomerContactPickerComponent,
) : suspend (PagingData<Contact>) -> Unit {
    override suspend fun invoke(data: PagingData<Contact>) {
        // The filter is applied to each page as the paging data is consumed.
        component._pagingData.emit(data.filter(DefaultCustomerContactPickerComponentLoadCustomerContactListContactsClosure2x1x1()))
    }
}

/**
 * The search counterpart of the closure above; it writes filtered pages to the search results
 * flow.
 */
internal class DefaultCustomerContactPickerComponentLoadSearchCustomerContactListClosure2x1(
    private val component: DefaultCustomerContactPickerComponent,
) : suspend (PagingData<Contact>) -> Unit {
    override suspend fun invoke(data: PagingData<Contact>) {
        component._searchPagingData.emit(
            data.filter(DefaultCustomerContactPickerComponentLoadSearchCustomerContactListContactsClosure2x1x1()),
        )
    }
}
