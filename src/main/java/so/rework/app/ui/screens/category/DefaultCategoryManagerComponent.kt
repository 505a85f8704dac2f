/*
 * Manages a category list on top of the shared base component, turning parent refresh signals into
 * list reloads and handling edit and delete requests for single categories. Editing opens a dialog
 * directly, while deletion first shows a confirmation dialog and waits for the user's answer. Only
 * an Ok answer leads to removal, which runs in a separate coroutine on the IO dispatcher.
 */
package so.rework.app.ui.screens.category

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.confirm_remove_customer_contacts_category

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.category.CategoryStore
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue

class DefaultCategoryManagerComponent(
    componentContext: ComponentContext,
    parentComponent: CategoryComponent,
    private val categoryStore: CategoryStore,
    searchKeyword: MutableStateFlow<String>,
) : BaseCategoryComponent(
    componentContext,
    parentComponent,
    categoryStore,
    searchKeyword
), CategoryManagerComponent {

    /**
     * Read once at construction, so it holds the store's kind as it was at that moment.
     */
    val categoryKind: CategoryKind = categoryStore.categoryKind

    init {
        // Reload the list whenever the parent signals a refresh, then acknowledge it.
        coroutineScope.launch {
            parentComponent.observeCategoryRefresh(CategoryRefreshCollector(this@DefaultCategoryManagerComponent, parentComponent))
        }
    }

    override fun onEditCategory(category: Category) {
        showEditCategoryDialog(category)
    }

    override fun onDeleteCategory(category: Category) {
        coroutineScope.launch {
            // The message is loaded inside the coroutine because getString is a suspending call.
            val message = getString(Res.string.confirm_remove_customer_contacts_category)
            val dialogInfo = DialogInfo(
                title = null,
                message = StringValue(rawString = message)
            )
            // Any answer other than Ok leaves the category untouched.
            if (showUserActionDialogAndWait(dialogInfo) == DialogUserAction.Ok) {
                deleteCategory(category)
            }
        }
    }

    private fun deleteCategory(category: Category) {
        // Fire-and-forget: the caller returns before the store finishes, and this method neither
        // reloads the list nor reports failures.
        coroutineScope.launch(Dispatchers.IO) {
            categoryStore.deleteCategory(category)
        }
    }

}
