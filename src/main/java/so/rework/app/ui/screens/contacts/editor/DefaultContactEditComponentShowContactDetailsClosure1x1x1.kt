/*
 * Maps a contact entity to a contact marked as a personal contact and opens the detail dialog for
 * it by activating a contact-details configuration.
 */
package so.rework.app.ui.screens.contacts.editor

import com.arkivanov.decompose.router.slot.activate
import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.entity.ContactType
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactEditComponentShowContactDetailsClosure1x1x1(
    private val component: DefaultContactEditComponent,
    private val contactEntity: ContactEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val contact = contactEntity.toContact().apply {
            // The type is set after mapping, so it overrides whatever the mapper produced before
            // the contact enters the configuration.
            contactType = ContactType.PersonalContact
        }

        val configuration =
            DefaultContactEditComponent.DetailDialogConfig.ContactDetailsConfig(contact)
        component.dialogNavigation.activate(configuration)
    }
}
