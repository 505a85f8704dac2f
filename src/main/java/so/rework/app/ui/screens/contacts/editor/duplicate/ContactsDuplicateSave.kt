/*
 * Declares the callbacks a contact editor uses to resolve a duplicate while saving, in two
 * parallel sets: one for CustomerContactListUser and one for People. Each set can select, merge,
 * replace, build a ContactEntity or show details, alongside creating a new contact and loading a
 * photo by id.
 */
package so.rework.app.ui.screens.contacts.editor.duplicate

import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.virtual.People
import com.rework.foundation.model.customercontact.CustomerContactListUser

interface ContactsDuplicateSave {
    fun onCreateDuplicateNew()
    fun onSelectDuplicateUser(user: CustomerContactListUser)
    fun onMergeDuplicateUser(user: CustomerContactListUser)
    fun onReplaceUser(user: CustomerContactListUser)
    fun getContactEntity(user: CustomerContactListUser): ContactEntity
    fun showContactDetails(user: CustomerContactListUser)

    /**
     * These mirror the user operations above, taking a People instead of a
     * CustomerContactListUser.
     */
    fun onSelectDuplicatePeople(people: People)
    fun onMergeDuplicatePeople(people: People)
    fun onReplacePeople(people: People)
    fun getContactEntity(people: People): ContactEntity
    fun showContactDetails(people: People)
    fun loadContactPhoto(id: Long): ByteArray?
}
