/*
 * Tracks which categories the picker has checked, starting from the categories passed in, and
 * reports every change. Checked categories live in an insertion-ordered map keyed by their id for
 * this store's kind. After each toggle, the key list is published for the UI and the category list
 * is handed to onSelect.
 */
package so.rework.app.ui.screens.category

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.category.CategoryStore

class DefaultCategoryPickerComponent(
    componentContext: ComponentContext,
    categoryComponent: CategoryComponent,
    searchString: MutableStateFlow<String>,
    private val categoryStore: CategoryStore,
    selectedCategories: List<Category>,
    private val dismiss: () -> Unit,
    private val onSelect: (List<Category>) -> Unit,
) : BaseCategoryComponent(componentContext, categoryComponent, categoryStore, searchString) {

    val categoryKind: CategoryKind = categoryStore.categoryKind

    /**
     * LinkedHashMap keeps the order in which categories were checked and collapses duplicate ids.
     * If two passed-in categories share an id, one entry remains, holding the later category in
     * the earlier one's position.
     */
    private val selected = LinkedHashMap<String?, Category>().apply {
        selectedCategories.forEach { put(it.getCategoryId(categoryKind), it) }
    }

    private val _selectedItemList = MutableStateFlow(selected.keys.toList())
    val selectedItemList: StateFlow<List<String?>> = _selectedItemList.asStateFlow()

    fun onCategoryChecked(categoryId: String, check: Boolean) {
        if (check) {
            // An id that is missing from the store's current list is ignored: nothing is published
            // and onSelect is not called.
            val category = categoryStore.categories.value.firstOrNull { it.getCategoryId(categoryKind) == categoryId }
                ?: return
            selected[categoryId] = category
        } else {
            // Unchecking an id that was never selected still republishes the same list and calls
            // onSelect.
            selected.remove(categoryId)
        }
        _selectedItemList.value = selected.keys.toList()
        onSelect(selected.values.toList())
    }
}
