/*
 * A suspend callback that takes a saved contact entity and creates the customer user through the
 * manager, unless the duplicate check stops it, then stores the returned id on the contact being
 * edited.
 */
package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus

internal class DefaultContactEditComponentSaveCustomerContactContactSuccessClosure2x1(
    private val component: DefaultContactEditComponent,
    private val ignoreEmailList: List<String>?,
    private val checkDuplicate: Boolean,
    private val manager: CustomerContactManagerBridge,
) : suspend (ContactEntity) -> CustomerContactStatus {
    override suspend fun invoke(entity: ContactEntity): CustomerContactStatus {
        component.removeIgnoreEmailList(ignoreEmailList, entity)
        if (checkDuplicate) {
            val duplicates = manager.findDuplicateUser(entity)
            // Any duplicate match stops creation: the matches are shown, FailedUnknown is returned
            // and createUser is never called.
            if (duplicates.isNotEmpty()) {
                component.showDuplicateUsers(duplicates)
                return CustomerContactStatus.FailedUnknown
            }
        }
        val id = manager.createUser(entity)
        // If editContact is null the new id is not stored, but Success is still returned.
        component.editContact?.serverId = id.toString()
        return CustomerContactStatus.Success
    }
}
