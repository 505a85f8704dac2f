/*
 * Reloads the contact list through the owner's loadItems and ignores the scope it is given.
 */
package so.rework.app.ui.screens.contacts.list.personal

import kotlinx.coroutines.CoroutineScope

internal class DefaultPersonalContactListComponentReloadContactsClosure1x1(private val owner: DefaultPersonalContactListComponent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        owner.loadItems()
    }


}
