/*
 * Contact filter that answers true only when the contact's email list holds at least one entry, so
 * contacts without email are rejected.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import com.ninefolders.hd3.domain.model.virtual.Contact

internal class DefaultCustomerContactPickerComponentLoadCustomerContactListContactsClosure2x1x1 :
    suspend (Contact) -> Boolean {

    override suspend fun invoke(contact: Contact): Boolean {
        return contact.emailList.isNotEmpty()
    }
}
