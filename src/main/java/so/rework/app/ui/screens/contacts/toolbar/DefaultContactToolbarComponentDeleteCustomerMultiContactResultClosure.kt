/*
 * Deletes the chosen customer contacts one by one through a bridge created fresh on each run.
 * Contacts whose serverId is null or not numeric are skipped. The result is true only when at
 * least one call ran and every call returned true, so an empty or fully skipped list gives false.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class DefaultContactToolbarComponentDeleteCustomerMultiContactResultClosure(
    private val component: DefaultContactToolbarComponent,
    private val selectedItems: List<Contact>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val bridge = ServiceLocator.createCustomerContactManagerBridge()
        // Active contacts go to the recycle bin, deleted ones are removed for good
        return selectedItems.mapNotNull { contact ->
            val id = contact.serverId?.toLongOrNull() ?: return@mapNotNull null
            if (contact.activeStatus) bridge.deleteUser(id) else bridge.permanentDeletedUser(id)
        }.let { results -> results.isNotEmpty() && results.all { it } }
    }
}
