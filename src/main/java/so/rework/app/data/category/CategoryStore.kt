package so.rework.app.data.category

import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import kotlinx.coroutines.flow.StateFlow

/** A source of categories (mail categories, Google labels, customer-contact categories) the category screens edit. */
interface CategoryStore {
    /**
     * Fixed per store; the category dialog reads it to decide whether editing and deleting are
     * offered.
     */
    val permission: CategoryPermission
    val categoryKind: CategoryKind
    val categories: StateFlow<List<Category>>

    suspend fun newCategory(name: String, color: Int): Boolean
    suspend fun editCategory(id: String, name: String, color: Int): Boolean
    suspend fun loadCategories()
    suspend fun deleteCategory(category: Category)
}
