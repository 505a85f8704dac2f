/*
 * Reads one account's categories from the repository on the IO dispatcher, filters them by
 * category kind, gives system labels their localized names, orders the list against the
 * preselected categories and publishes it through a StateFlow. The first load starts from the
 * constructor on the supplied scope, so collectors see an empty list until it finishes.
 */
package so.rework.app.data.category

import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.SystemLabel
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.CategoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.extension.displayName
import so.rework.app.extension.orderCategory

class GoogleCategoryStore(
    coroutineScope: CoroutineScope,
    private val accountKey: Long,
    private val selectionList: List<Category>,
    private val categoryRepository: CategoryRepository,
    override val categoryKind: CategoryKind = CategoryKind.Normal
) : CategoryStore {

    override val permission: CategoryPermission =
        CategoryPermission(false, false)

    /**
     * Starts empty, so anything collecting before the first load completes sees no categories.
     */
    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    override val categories: StateFlow<List<Category>> = _categories

    init {
        // Launching instead of loading inline keeps construction from suspending; loadCategories
        // can still be called later to reload.
        coroutineScope.launch {
            loadCategories()
        }
    }

    data class Argument(val account: Account, val categoryList: List<Category>, val messageId: List<ConversationItemId>)

    override suspend fun newCategory(name: String, color: Int): Boolean = withContext(Dispatchers.IO) {
        TODO()
    }

    override suspend fun editCategory(id: String, name: String, color: Int):  Boolean = withContext(Dispatchers.IO) {
        TODO()
    }

    override suspend fun loadCategories() {
        withContext(Dispatchers.IO) {
            // Google Contacts stores keep only user contact labels; every other kind needs a
            // positive mailboxId and a syncId the category dialog is allowed to show.
            val categories = categoryRepository.getCategoriesByAccountId(accountKey).filter {
                if (categoryKind == CategoryKind.GoogleContacts) {
                    SystemLabel.isUserContact(it.syncId)
                } else {
                    it.mailboxId > 0 && SystemLabel.isShowLabelInCategoryDialog(it.syncId)
                }
            }.map { it.toUiMapper() }.map {
                // System labels are shown with their localized display name
                val label = SystemLabel.toLabel(it.syncId)
                // toLabel gives null for a syncId that is not a system label, so that category
                // keeps its stored name.
                val stringRes = label?.displayName
                val name = stringRes?.let { getString(it) } ?: it.name
                it.copy(name = name)
            }

            // The selected ids are collapsed into a set, so duplicate selections count once.
            val orderCategories = categories.orderCategory(selectionList.map { it.id }.toSet())

            // A StateFlow ignores a value equal to its current one, so a reload with an unchanged
            // list does not notify collectors.
            _categories.emit(orderCategories)
        }
    }

    override suspend fun deleteCategory(category: Category): Nothing = withContext(Dispatchers.IO) {
        TODO()
    }
}
