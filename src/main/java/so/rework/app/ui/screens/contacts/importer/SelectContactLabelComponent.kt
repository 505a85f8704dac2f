/*
 * Declares the state and actions of a dialog for choosing a contact label before an import.
 * Read-only flows expose the selection, the label list, a loading flag and the category edit
 * dialog state. The methods change these or start the import.
 */
package so.rework.app.ui.screens.contacts.importer

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.category.CategoryEdit
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

interface SelectContactLabelComponent : DialogComponent, UserActionDialogComponent {
    /**
     * A null value stands for no label chosen yet.
     */
    val selectedLabel: StateFlow<CompanyContactFolderWithLabel?>
    val labels: StateFlow<CustomerContactLabelState>
    val loadingState: StateFlow<Boolean>
    val showEditDialog: StateFlow<CategoryEdit>

    fun setSelectedLabel(label: CompanyContactFolderWithLabel)

    fun onImport()

    fun onShowNewCategoryDialog()

    fun onDismissEditDialog()

    fun newCategory(name: String, color: Int)
}
