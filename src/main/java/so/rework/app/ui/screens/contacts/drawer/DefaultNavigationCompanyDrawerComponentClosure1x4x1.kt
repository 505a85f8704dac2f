/*
 * Forwards each emitted contacts tab into the owner's current-tab flow without filtering or
 * changing it.
 */
package so.rework.app.ui.screens.contacts.drawer

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType

internal class DefaultNavigationCompanyDrawerComponentClosure1x4x1(
    private val owner: DefaultNavigationCompanyDrawerComponent,
) : FlowCollector<ContactsTabType> {
    override suspend fun emit(tab: ContactsTabType) {
        owner._currentContactsTab.emit(tab)
    }
}
