/*
 * Drives a dialog where the user picks a customer contact label and can create a new category on
 * the spot. Construction starts three coroutines. Two forward the incoming label state and the
 * repository's category stream into this component through collector objects, and the third
 * refreshes the repository on the IO dispatcher. The UI reads the exposed state flows and calls
 * setSelectedLabel, onImport and the category-dialog methods, and results leave through the
 * constructor callbacks.
 */
package so.rework.app.ui.screens.contacts.importer

import android.util.Log

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.already_a_category_with_this_name

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import com.rework.foundation.exception.ServiceError
import com.rework.foundation.exception.ServiceErrorException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.category.CategoryStore
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.category.CategoryEdit
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

class DefaultSelectContactLabelComponent(
    context: ComponentContext,
    private val account: Account,
    private val customerContactLabels: StateFlow<CustomerContactLabelState>,
    private val categoryStore: CategoryStore,
    internal val currentFolder: CompanyContactFolderWithLabel?,
    val onLabelSelected: (label: CompanyContactFolderWithLabel) -> Unit,
    val onDismiss: () -> Unit,
    val onShowError: (String) -> Unit
) : BaseComponent(context), SelectContactLabelComponent {
    
    /**
     * This comes from the service locator rather than the constructor, and both the category
     * stream and every refresh use this one instance.
     */
    private val repository: CustomerContactCategoryRepository = ServiceLocator.customerContactCategoryRepository

    /**
     * This starts as null, so onImport skips the callback until setSelectedLabel has run.
     */
    internal val _selectedLabel = MutableStateFlow<CompanyContactFolderWithLabel?>(null)
    override val selectedLabel: StateFlow<CompanyContactFolderWithLabel?> = _selectedLabel.asStateFlow()

    /**
     * This reports Loading until one of the collectors started in init writes a value.
     */
    internal val _labels = MutableStateFlow<CustomerContactLabelState>(CustomerContactLabelState.Loading)
    override val labels: StateFlow<CustomerContactLabelState> = _labels.asStateFlow()

    private val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    /**
     * Every later change goes through copy, so any field not named in a call keeps its previous
     * value.
     */
    private val _showEditDialog = MutableStateFlow(CategoryEdit(false, true, "", "", 0))
    override val showEditDialog: StateFlow<CategoryEdit> = _showEditDialog.asStateFlow()

    init {
        coroutineScope.launch {
            customerContactLabels.collect(LabelStateCollector(this@DefaultSelectContactLabelComponent))
        }

        coroutineScope.launch {
            repository.getCategories().collect(CategoryLabelsCollector(this@DefaultSelectContactLabelComponent))
        }

        coroutineScope.launch(Dispatchers.IO) {
            initLabels()
        }
    }

    private suspend fun initLabels() {
        repository.refresh()
    }

    override fun setSelectedLabel(label: CompanyContactFolderWithLabel) {
        coroutineScope.launch {
            _selectedLabel.emit(label)
        }
    }

    /**
     * The callback runs on the IO dispatcher and only when a label is selected, and the loading
     * flag is cleared either way.
     */
    override fun onImport() {
        coroutineScope.launch(Dispatchers.IO) {
            _selectedLabel.value?.let { label ->
                onLabelSelected.invoke(label)
            }

            _loadingState.emit(false)
        }
    }

    override fun onDismissClicked() {
        coroutineScope.launch {
            onDismiss.invoke()
        }
    }

    /**
     * Each opening starts a fresh entry in new mode, with a blank name and the account's colour.
     */
    override fun onShowNewCategoryDialog() {
        _showEditDialog.value = _showEditDialog.value.copy(
            isShow = true,
            isNew = true,
            name = "",
            color = account.accountColor
        )
    }

    override fun onDismissEditDialog() {
        _showEditDialog.value = _showEditDialog.value.copy(
            isShow = false
        )
    }

    /**
     * This creates the category off the main thread. A false result skips the refresh but still
     * closes the dialog, while a thrown error leaves the dialog open.
     */
    override fun newCategory(name: String, color: Int) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val ret = categoryStore.newCategory(name, color)

                if (ret) {
                    repository.refresh()

                    // This runs after the refresh has finished, as a child of this coroutine, and
                    // receives the new name.
                    launch(block = DefaultSelectContactLabelComponentNewCategoryClosure1x1(this@DefaultSelectContactLabelComponent, name))
                }

                onDismissEditDialog()
            } catch (e: Exception) {
                // A duplicate name is the only failure shown to the user, as a localized message,
                // and other errors are only logged.
                if (e is ServiceErrorException && e.error == ServiceError.AlreadyExist) {
                    val errorMessage = getString(Res.string.already_a_category_with_this_name)
                    onShowError.invoke(errorMessage)
                } else {
                    Log.e("Error creating category", e.message)
                }
            }
        }
    }
}
