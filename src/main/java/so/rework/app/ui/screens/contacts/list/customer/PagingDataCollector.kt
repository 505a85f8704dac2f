/*
 * Forwards each new paging stream of contacts to the component and clears the single selection.
 * When goFirstPosition was set at creation, it also emits true on _goFirstItem.
 */
package so.rework.app.ui.screens.contacts.list.customer

import androidx.paging.PagingData

import com.ninefolders.hd3.domain.model.virtual.Contact

import kotlinx.coroutines.flow.FlowCollector

internal class PagingDataCollector(
    private val component: DefaultCustomerContactListComponent,
    private val goFirstPosition: Boolean,
) : FlowCollector<PagingData<Contact>> {

    override suspend fun emit(value: PagingData<Contact>) {
        component._pagingData.emit(value)
        component.toolbarComponent.updateSingleSelection(null)

        if (this.goFirstPosition) {
            component._goFirstItem.emit(true)
        }
    }
}
