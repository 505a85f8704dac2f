/*
 * Adapts the customer-contact category repository to the CategoryStore interface. At construction
 * it starts a collector in the given scope that copies each repository emission into a StateFlow,
 * so `categories` follows the repository. Edits and additions pass through, loads run the
 * repository refresh on the IO dispatcher, and deletes use the category's syncId.
 */
package so.rework.app.data.category

import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.ServiceLocator

class CustomerContactCategoryStore(coroutineScope: CoroutineScope) : CategoryStore {

    override val permission = CategoryPermission(true, true)

    private val customerCategoryRepository: CustomerContactCategoryRepository =
        ServiceLocator.customerContactCategoryRepository

    /**
     * Holds an empty list until the repository's first emission arrives.
     */
    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    override val categoryKind = CategoryKind.CustomerContacts
    override val categories: StateFlow<List<Category>> = _categories

    init {
        // The collection lasts as long as the caller's scope, so cancelling that scope stops
        // updates.
        coroutineScope.launch {
            // mirror the repository's categories into this store
            customerCategoryRepository.categories
                .collect {
                    _categories.value = it
                }
        }
    }

    override suspend fun editCategory(id: String, name: String, color: Int): Boolean {
        // A null repository result is reported as false.
        return customerCategoryRepository.editCategory(id, name, color) ?: false
    }

    override suspend fun newCategory(name: String, color: Int): Boolean {
        return customerCategoryRepository.addCategory(name, color) ?: false
    }

    override suspend fun loadCategories() {
        withContext(Dispatchers.IO) {
            customerCategoryRepository.refresh()
        }
    }

    override suspend fun deleteCategory(category: Category) {
        // A category without a syncId is skipped and the repository is never called.
        category.syncId?.let { syncId ->
            customerCategoryRepository.deleteCategory(syncId)
        }
    }

    data class Argument(
        val categoryList: List<Category>,
    )
}
