/*
 * Writes the edited contact through the component's contact provider, inserting it when it is new
 * and updating it otherwise, and returns true when at least one row was affected.
 */
package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactEditComponentCreateContactClosure2(
    private val contact: Contact,
    private val component: DefaultContactEditComponent
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // With no selected folder, the account falls back to the component's account and the
        // mailbox to -1.
        contact.accountId = component.folderEntity?.accountKey ?: component.account.id
        contact.mailboxId = component.folderEntity?.id ?: -1L
        val values = createContentValue(contact)
        // An id of -1 marks a contact that was never stored.
        return if (contact.id == -1L) {
            component.contactProvider.insert(values, false) > 0
        } else {
            val updatedRows = component.contactProvider.update(
                contact.id,
                values,
                false
            )
            updatedRows > 0
        }
    }
}
