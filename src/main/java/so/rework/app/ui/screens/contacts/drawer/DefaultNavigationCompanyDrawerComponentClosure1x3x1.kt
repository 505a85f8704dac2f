/*
 * Relays every label state to the owner's label flow, but caches the item list only for Success,
 * so other states leave the cached list unchanged.
 */
package so.rework.app.ui.screens.contacts.drawer

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultNavigationCompanyDrawerComponentClosure1x3x1(
    private val owner: DefaultNavigationCompanyDrawerComponent,
) : FlowCollector<CustomerContactLabelState> {
    override suspend fun emit(category: CustomerContactLabelState) {
        if (category is CustomerContactLabelState.Success) {
            owner.customerContactLabelList = category.items
        }
        owner._labels.emit(category)
    }
}
