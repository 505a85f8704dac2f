/*
 * Adapts the component's suspending favorite lookup into a function value that takes a server id
 * and reports whether that contact is a favorite.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent

internal class CustomerListViewCustomerListViewClosure5x6(
    private val component: CustomerContactListComponent
) : suspend (String) -> Boolean {
    override suspend fun invoke(serverId: String): Boolean = component.isFavoriteItem(serverId)
}
