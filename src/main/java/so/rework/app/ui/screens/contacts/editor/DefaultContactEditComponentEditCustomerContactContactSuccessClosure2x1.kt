/*
 * Sends an edited customer contact to the manager as an update. It first works out which notes
 * were removed since viewing began and clears the component's ignored email list for the entity.
 */
package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.rework.foundation.model.customercontact.CustomerContactDuplicateAction

internal class DefaultContactEditComponentEditCustomerContactContactSuccessClosure2x1(
    private val component: DefaultContactEditComponent,
    private val ignoreEmailList: List<String>?,
    private val manager: CustomerContactManagerBridge,
    private val photoDeleted: Boolean
) : suspend (ContactEntity) -> CustomerContactStatus {
    override suspend fun invoke(entity: ContactEntity): CustomerContactStatus {
        // If no contact is being viewed, the old list is empty and no note counts as deleted.
        val oldContact = component.viewingContact.value
        // Notes present before editing but missing afterwards are reported as deleted.
        val oldNotesServerIdList = oldContact?.noteList?.mapNotNull { it.serverId }.orEmpty()
        val newNotesServerIdList = entity.notes.mapNotNull { it.serverId }
        // For example, old server ids a, b and c against new ids a and c give the deleted set {b}.
        // Notes without a server id are skipped on both sides.
        val deletedNotesServerIdSet = oldNotesServerIdList.minus(newNotesServerIdList.toSet())
        component.removeIgnoreEmailList(ignoreEmailList, entity)
        // An entity without a server id throws the error from NPDebug.shouldNotBeHere() instead of
        // calling the manager.
        return manager.updateUser(
            entity.serverId ?: throw NPDebug.shouldNotBeHere(),
            entity,
            deletedNotesServerIdSet,
            photoDeleted,
            CustomerContactDuplicateAction.Update
        )
    }
}
