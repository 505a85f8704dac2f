/*
 * Declares the contact commands used by the toolbar and context menus: add, edit, delete with
 * confirmation dialogs, favourite toggling, trash restore and emptying, and import from a file
 * path.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People

interface ContactsContextMenuHandler {
    fun addContact()
    fun editContact(contact: Contact)
    fun showDeleteContactDialog(contact: Contact)
    fun showDeleteMultiContactDialog(contacts: List<Contact>)
    fun showDeletePeopleDialog(people: People)
    fun showDeleteMultiPeopleDialog(peoples: List<People>)

    fun deleteContact()
    fun confirmDeleteContactDialog()

    fun onFavorite(contact: Contact, favorite: Boolean)
    fun onFavoriteBulk(contacts: List<Contact>, favorite: Boolean)
    /**
     * The bulk updated- variant takes the flag first and the list second, the reverse of
     * onFavoriteBulk.
     */
    fun updatedFavorite(contact: Contact, updateFavorite: Boolean)
    fun updatedFavoriteBulk(updateFavorite: Boolean, contact: List<Contact>)
    fun onRecovery()
    fun restoreContact(contact: Contact)
    fun restoreContactBulk(contacts: List<Contact>)
    fun onEmptyTrash()
    fun onImportContacts(filePath: String)

}
