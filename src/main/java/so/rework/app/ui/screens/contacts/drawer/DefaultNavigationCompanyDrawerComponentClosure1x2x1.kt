/*
 * Caches each emitted personal account folder list on the owner, then republishes that cached list
 * through the owner's personal folder flow.
 */
package so.rework.app.ui.screens.contacts.drawer

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.contacts.ContactAccountFolder

internal class DefaultNavigationCompanyDrawerComponentClosure1x2x1(
    private val owner: DefaultNavigationCompanyDrawerComponent,
) : FlowCollector<List<ContactAccountFolder>> {
    override suspend fun emit(accountFolders: List<ContactAccountFolder>) {
        owner.personalAccountList = accountFolders
        owner._personalContactFolderList.emit(owner.personalAccountList)
    }
}
