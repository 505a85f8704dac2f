/*
 * Holds the mail list's side state and small helpers: id sets that keep shown messages visible,
 * keys of messages hidden after a move or delete, the rule that stops automatic load more, a
 * read-only category store with its picker, and the write of picked categories. Both stores sit on
 * concurrent maps and sets, so different coroutines can reach them. The picker builds its own
 * MailCategoryStore for the account. setCategories does its repository work on the IO dispatcher.
 */
package so.rework.app.ui.screens.mail.list

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ninefolders.hd3.domain.entity.CategoryEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.data.category.CategoryPermission
import so.rework.app.data.category.CategoryStore
import so.rework.app.ui.model.LoadMoreState
import so.rework.app.ui.model.LoadMoreStatus
import so.rework.app.ui.model.store.IdStoreType
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.category.DefaultCategoryComponent
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType

/** Ids of the messages a list showed, kept so that they stay visible (e.g. read in the unread filter) until the next change of view. */
class EmailIdStore {
    private val ids = ConcurrentHashMap<IdStoreType, Set<Long>>()

    /**
     * Returns an empty set, not null, for a type that was never filled or has been cleared.
     */
    fun get(type: IdStoreType): Set<Long> = ids[type].orEmpty()

    fun put(newIds: List<Long>, type: IdStoreType) {
        // Adds to what the type already holds, and the Set drops repeats: {1, 2} plus [2, 3] gives
        // {1, 2, 3}.
        ids[type] = get(type) + newIds
    }

    fun clear(type: IdStoreType) {
        // Drops the whole set for that type, so the next get returns empty.
        ids.remove(type)
    }
}

/** Messages moved or deleted from a list: hidden at once, before the repository reports the change. */
class EmailStateStore {
    private val removed = ConcurrentHashMap.newKeySet<String>()

    /**
     * The key joins the folder id, mailbox id, filter and raw id. A message hidden in one folder
     * or search therefore stays visible in another. With no search params the mailbox part is -1.
     */
    private fun key(folder: Folder, searchParams: SearchParams?, rawId: Long): String =
        "${folder.id}:${searchParams?.mailboxId ?: -1L}:${searchParams?.filter.orEmpty()}:$rawId"

    fun get(folder: Folder, searchParams: SearchParams?, rawId: Long): Boolean =
        removed.contains(key(folder, searchParams, rawId))

    fun put(folder: Folder, searchParams: SearchParams?, rawId: Long) {
        removed.add(key(folder, searchParams, rawId))
    }

    /**
     * Forgets every hidden message across all folders and searches at once.
     */
    fun clear() {
        removed.clear()
    }
}

/** Load more is left to the user once repeated automatic tries bring nothing new. */
internal fun LoadMoreState.checkStatus(newState: LoadMoreState): LoadMoreStatus =
    if (newState.count == count && newState.tryCount >= MAX_AUTO_LOAD_MORE) {
        // Only when the count did not grow and at least MAX_AUTO_LOAD_MORE tries were made. Count
        // 50 to 50 at try 3 gives ManualSync, and at try 2 gives Loading; 50 to 70 gives Loading
        // at any try.
        LoadMoreStatus.ManualSync
    } else {
        LoadMoreStatus.Loading
    }

private const val MAX_AUTO_LOAD_MORE = 3

/** The mail categories of one account, read from the category repository. */
internal class MailCategoryStore(private val account: Account) : CategoryStore {
    /**
     * Reports that categories can be neither edited nor deleted. newCategory and editCategory
     * return false and deleteCategory does nothing, so this store only lists.
     */
    override val permission: CategoryPermission = CategoryPermission(canEdit = false, canDelete = false)
    override val categoryKind: CategoryKind = CategoryKind.Normal
    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    override val categories: StateFlow<List<Category>> = _categories.asStateFlow()

    override suspend fun newCategory(name: String, color: Int): Boolean = false

    override suspend fun editCategory(id: String, name: String, color: Int): Boolean = false

    override suspend fun loadCategories() {
        // Replaces the whole list with the account's categories mapped for the UI; collectors of
        // categories then receive the new list.
        _categories.value = ServiceLocator.categoryRepository.getCategoriesByAccountId(account.id).map { it.toUiMapper() }
    }

    override suspend fun deleteCategory(category: Category) {}
}

internal object MailCategoryPickerFactory {
    /**
     * Builds the picker over a MailCategoryStore for the account, starting from the given
     * categories. On a selection it dismisses the picker first and then passes the chosen list to
     * onSelected.
     */
    fun create(
        context: ComponentContext,
        account: Account,
        ids: List<ConversationItemId>,
        categories: List<Category>,
        dismiss: () -> Unit,
        onSelected: (List<Category>) -> Unit,
    ): CategoryComponent =
        DefaultCategoryComponent(
            componentContext = context,
            title = null,
            accountColor = account.accountColor,
            categoryList = categories,
            categoryStore = MailCategoryStore(account),
            categoryKind = CategoryKind.Normal,
            dismiss = dismiss,
            onSelect = { selected ->
                dismiss()
                onSelected(selected)
            },
        )
}

/** Gives [ids] exactly the [categories] picked for them (a message keeps its categories as a set of category ids). */
internal suspend fun setCategories(ids: List<ConversationItemId>, categories: List<Category>) = withContext(Dispatchers.IO) {
    // The index is built once from the picked category ids and given to every message alike.
    val categoryIndex = CategoryEntity.toCategoryIndex(categories.map { it.id })
    // Each message is looked up by its raw id; an id with no message is skipped without error.
    ids.forEach { id -> ServiceLocator.messageRepository.getMessage(id.rawId)?.categoryIndex = categoryIndex }
}
