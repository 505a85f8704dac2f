/*
 * Declares the drawer contract for the contacts screen: observable streams of the current folder,
 * company and personal folder lists, label state, expand flags, the active tab and a category
 * picker dialog slot, plus actions for selection, toggling, visibility and opening the label
 * editor. Current folder, expand flags and tab are StateFlows that always hold a latest value,
 * while the folder lists and labels are SharedFlows, which need not hold one.
 */
package so.rework.app.ui.screens.contacts.drawer

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ContactAccountFolder
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType

interface NavigationCompanyDrawerComponent {
    val currentFolder: StateFlow<NavigationFolder?>
    val companyContactFolderList: SharedFlow<List<CompanyContactFolderWithLabel>>
    val personalContactFolderList: SharedFlow<List<ContactAccountFolder>>
    val labels: SharedFlow<CustomerContactLabelState>
    val customerContactExpand: StateFlow<Boolean>
    val customerContactLabelExpand: StateFlow<Boolean>
    val currentContactsTab: StateFlow<ContactsTabType>
    val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>>

    fun onItemSelected(folder: NavigationFolder)
    fun onToggleFolder(folder: CompanyContactFolderWithLabel)
    fun onTogglePersonalAccountFolder(accountFolder: ContactAccountFolder)
    fun updatePersonalContactFolderVisible(folder: PersonalContactFolder, visible: Boolean)
    fun onShowLabelEditorDialog()
}
