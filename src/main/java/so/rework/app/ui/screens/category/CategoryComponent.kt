/*
 * Defines what a category dialog offers its views. State is read through StateFlows, screens are
 * swapped through a Decompose child stack, and user actions come back through plain callbacks. The
 * top-level helper picks which identifier names a category, based on the category kind.
 */
package so.rework.app.ui.screens.category

import com.ninefolders.hd3.domain.model.CategoryKind
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Category
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.category.CategoryPermission
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent

fun Category.getCategoryId(
    categoryKind: CategoryKind
): String? {
    // Customer-contacts categories are keyed by syncId, which may be null. Every other kind uses
    // id as text, so callers comparing ids must pass the same kind each time.
    return if (categoryKind == CategoryKind.CustomerContacts) {
        syncId
    } else {
        id.toString()
    }
}

interface CategoryComponent : DialogComponent {
    val permission: CategoryPermission
    val windowTitle: StateFlow<String>
    val mode: StateFlow<CategoryDialogMode>
    val showEditDialog: StateFlow<CategoryEdit>
    val requestNewCategory: StateFlow<Boolean>
    val requestRefresh: StateFlow<Boolean>
    val searchString: StateFlow<String>
    val childStack: Value<ChildStack<*, BaseComponent>>

    fun searchKeyword(keyword: String)
    fun onSelectCategory()
    fun onShowNewCategoryDialog()
    fun onShowEditCategoryDialog(category: Category)
    fun onDismissEditDialog()
    fun editCategory(id: String, name: String, color: Int)
    fun onShowCategoryEditMode()
    fun newCategory(name: String, color: Int)
    fun completeRefresh()

    /**
     * This suspends for as long as the calling coroutine lives, because collecting a StateFlow
     * never completes. The collector gets the current value first, then each distinct change.
     */
    suspend fun observeCategoryRefresh(collector: FlowCollector<Boolean>) {
        requestRefresh.collect(collector)
    }
}
