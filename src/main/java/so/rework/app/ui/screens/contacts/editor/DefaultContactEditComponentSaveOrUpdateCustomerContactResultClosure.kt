/*
 * Turns the component's edit contact into an entity and runs the supplied save or update step on
 * it. A missing contact or a null result both become FailedUnknown.
 */
package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactEditComponentSaveOrUpdateCustomerContactResultClosure(
    private val component: DefaultContactEditComponent,
    private val execute: suspend (ContactEntity) -> CustomerContactStatus?
) : suspend (CoroutineScope) -> CustomerContactStatus {
    override suspend fun invoke(scope: CoroutineScope): CustomerContactStatus {
        // There is nothing to save when no contact is being edited.
        val entity = component.editContact?.toEntity() ?: return CustomerContactStatus.FailedUnknown
        return execute(entity) ?: CustomerContactStatus.FailedUnknown
    }
}
