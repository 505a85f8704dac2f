/*
 * Declares what the personal contacts list screen exposes. The UI observes state flows for the
 * list, loading, the empty view, scroll requests and the select-all toggle. It calls actions for
 * search, selection, reload and changes to a single contact.
 */
package so.rework.app.ui.screens.contacts.list.personal

import com.ninefolders.hd3.domain.model.virtual.People

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.contacts.list.ContactListComponent

interface PersonalContactListComponent : ContactListComponent, UserActionDialogComponent {
    val viewContactList: StateFlow<List<People>>
    val isLoading: StateFlow<Boolean>
    val showEmptyView: StateFlow<Boolean>
    val customerContactEditable: StateFlow<Boolean>

    val scrollTo: StateFlow<Boolean>
    /**
     * Holds Off, On or Indeterminate, recomputed by updateMultiSelectModeStateFromCheckedList.
     */
    val isMultiSelectMode: StateFlow<ToggleState>

    fun setAllSelected(isAll: Boolean)

    /**
     * Overload of the Boolean form that takes the items currently shown.
     */
    fun setAllSelected(currentItems: List<People>)
    /**
     * Compares the checked count with totalLoadedItems. Zero checked gives Off, all of a nonzero
     * total gives On, and anything else gives Indeterminate.
     */
    fun updateMultiSelectModeStateFromCheckedList(totalLoadedItems: Int)

    fun searchQuery(folder: PersonalContactFolder, keyword: String?)

    fun loadContactPhoto(id: Long): ByteArray?

    fun onContactSelected(people: People?)

    fun reloadContacts()

    fun clearScrollTo()

    fun onContactDeleted(contact: People)

    fun onContactDuplicated(contact: People)

    fun onContactMovedToSharedContacts(contact: People)

    fun updateCheckState(checked: Boolean, people: People)

    fun onMultiSelection(index: Int, contact: People, type: SelectionType)
}
