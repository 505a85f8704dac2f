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

    override val scrollTo: StateFlow<Boolean>
    override val isMultiSelectMode: StateFlow<ToggleState>

    override fun setAllSelected(isAll: Boolean)

    fun setAllSelected(currentItems: List<People>)
    override fun updateMultiSelectModeStateFromCheckedList(totalLoadedItems: Int)

    fun searchQuery(folder: PersonalContactFolder, keyword: String?)

    fun loadContactPhoto(id: Long): ByteArray?

    fun onContactSelected(people: People?)

    override fun reloadContacts()

    override fun clearScrollTo()

    override fun onContactDeleted(contact: People)

    override fun onContactDuplicated(contact: People)

    override fun onContactMovedToSharedContacts(contact: People)

    override fun updateCheckState(checked: Boolean, people: People)

    override fun onMultiSelection(index: Int, contact: People, type: SelectionType)
}
