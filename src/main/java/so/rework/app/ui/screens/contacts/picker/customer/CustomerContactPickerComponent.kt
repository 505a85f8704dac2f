/*
 * Declares what a customer contact picker exposes to its UI: paged contact streams, observable
 * check and selection lists, a refresh state, and callbacks for checking an item and clearing that
 * state.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import androidx.paging.PagingData
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.contacts.list.customer.DataMode
import so.rework.app.ui.screens.contacts.list.customer.ListRefreshState

interface CustomerContactPickerComponent {
    val pagingData: Flow<PagingData<Contact>>
    val searchPagingData: Flow<PagingData<Contact>>

    val dataMode: StateFlow<DataMode>
    val checkedItems: StateFlow<List<String>>
    val disabledCheckEmails: StateFlow<List<String>>
    val selectedEmails: StateFlow<List<String>>
    val refreshState: ListRefreshState

    /**
     * Both name and email are nullable, so implementations must handle a call that lacks either.
     */
    fun onCheckItem(check: Boolean, name: String?, email: String?)
    fun clearRefreshState()
}
