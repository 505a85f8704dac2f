/*
 * Saves a contact as a customer contact when invoked as a suspend function, mapping it to an
 * entity and turning the bridge's numeric result into a status.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope

internal class ContactLoaderSaveCustomerContactResultClosure(
    private val contact: Contact,
    private val customerContactManagerBridge: CustomerContactManagerBridge
) : suspend (CoroutineScope) -> CustomerContactStatus {
    override suspend fun invoke(scope: CoroutineScope): CustomerContactStatus {
        val contactEntity = contact.toEntity()
        val result = customerContactManagerBridge.createUser(contactEntity)
        // Only a positive result counts as Success; a returned 0 or any negative value becomes
        // FailedUnknown.
        return if (result > 0L) CustomerContactStatus.Success else CustomerContactStatus.FailedUnknown
    }
}
