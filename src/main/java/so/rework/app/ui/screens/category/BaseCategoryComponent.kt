/*
 * Keeps a category list that is the store's categories filtered by a shared search keyword, and
 * starts a store load as soon as the component is built. The filtered list starts from the store's
 * current value and updates eagerly whenever the store or the keyword changes; edit requests go up
 * to the parent component.
 */
package so.rework.app.ui.screens.category

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.virtual.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import so.rework.app.data.category.CategoryStore
import so.rework.app.ui.screens.base.BaseComponent

abstract class BaseCategoryComponent(
    componentContext: ComponentContext,
    private val parentComponent: CategoryComponent,
    private val store: CategoryStore,
    searchKeyword: MutableStateFlow<String>,
) : BaseComponent(componentContext) {

    val categories: StateFlow<List<Category>> =
        combine(store.categories, searchKeyword) { list, keyword ->
            val query = keyword.trim()
            // A blank or all-space keyword shows every category; otherwise the match is a
            // case-insensitive substring match, and a category whose name is null never matches.
            // For example, the keyword " wo " becomes "wo" and matches "Work".
            if (query.isEmpty()) list else list.filter { it.name?.contains(query, ignoreCase = true) == true }
        }.stateIn(coroutineScope, SharingStarted.Eagerly, store.categories.value)

    init {
        coroutineScope.launch(Dispatchers.IO) { store.loadCategories() }
    }

    suspend fun refreshCategoryList() {
        store.loadCategories()
    }

    fun showEditCategoryDialog(category: Category) {
        parentComponent.onShowEditCategoryDialog(category)
    }
}
