package so.rework.app.ui.screens.officenote.tabs

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.toItem
import com.rework.foundation.service.officenote.OfficeNoteError
import com.rework.foundation.service.officenote.OfficeNoteException
import com.rework.foundation.service.officenote.OfficeNoteManager
import com.rework.foundation.service.officenote.api.OfficeNoteDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.officenote.LoadStatus
import so.rework.app.ui.screens.officenote.OfficeNoteLoadResponseStatus

/** One tab of the office-note picker: the items it lists and those the user ticked. */
interface OfficeNoteTabComponent {
    val items: StateFlow<List<BaseItem>>
    val selectedItems: StateFlow<List<BaseItem>>
    val hasMore: StateFlow<Boolean>

    fun onCheckedChange(item: BaseItem, checked: Boolean)
    fun loadMore()
    fun refresh()
}

interface OfficeNoteDocumentsBookmarkComponent : OfficeNoteTabComponent
interface OfficeNoteSpacesComponent : OfficeNoteTabComponent
interface OfficeNoteRecentlySpacesComponent : OfficeNoteTabComponent
interface OfficeNoteSharedCompanyComponent : OfficeNoteTabComponent

/** Loads a tab's documents page by page from the office-note service. */
abstract class BaseOfficeNoteTabComponent(
    componentContext: ComponentContext,
    protected val officeNoteManager: OfficeNoteManager,
    private val onItemCheckChange: (List<BaseItem>) -> Unit,
    private val onStatus: (LoadStatus) -> Unit,
) : BaseComponent(componentContext), OfficeNoteTabComponent {

    private val _items = MutableStateFlow<List<BaseItem>>(emptyList())
    override val items: StateFlow<List<BaseItem>> = _items.asStateFlow()

    private val _selectedItems = MutableStateFlow<List<BaseItem>>(emptyList())
    override val selectedItems: StateFlow<List<BaseItem>> = _selectedItems.asStateFlow()

    private val _hasMore = MutableStateFlow(false)
    override val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    private var nextCursor: String? = null

    /** One page of documents and the cursor of the next page, if any. */
    protected abstract suspend fun loadPage(cursor: String?): Pair<List<OfficeNoteDocument>, String?>

    init {
        refresh()
    }

    override fun onCheckedChange(item: BaseItem, checked: Boolean) {
        val list = _selectedItems.value.filterNot { it.uid == item.uid }
        _selectedItems.value = if (checked) list + item else list
        onItemCheckChange(_selectedItems.value)
    }

    override fun refresh() {
        nextCursor = null
        _items.value = emptyList()
        load()
    }

    override fun loadMore() {
        if (_hasMore.value) load()
    }

    private fun load() {
        coroutineScope.launch {
            onStatus(LoadStatus(OfficeNoteLoadResponseStatus.Load))
            try {
                val (documents, cursor) = withContext(Dispatchers.IO) { loadPage(nextCursor) }
                nextCursor = cursor
                _hasMore.value = cursor != null
                _items.value = _items.value + documents.map { it.toItem() }
                onStatus(LoadStatus(OfficeNoteLoadResponseStatus.Success))
            } catch (e: OfficeNoteException) {
                val status = when (e.error) {
                    OfficeNoteError.Unauthorized -> OfficeNoteLoadResponseStatus.NeedLogin
                    OfficeNoteError.Network -> OfficeNoteLoadResponseStatus.ErrorNetwork
                    else -> OfficeNoteLoadResponseStatus.ErrorServerResponse
                }
                onStatus(LoadStatus(status, e.message))
            } catch (e: Exception) {
                onStatus(LoadStatus(OfficeNoteLoadResponseStatus.UnknownError, e.message))
            }
        }
    }
}

class DefaultOfficeNoteDocumentsBookmarkComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNoteTabComponent(componentContext, officeNoteManager, onItemCheckChange, onStatus),
    OfficeNoteDocumentsBookmarkComponent {
    override suspend fun loadPage(cursor: String?): Pair<List<OfficeNoteDocument>, String?> {
        val response = officeNoteManager.getDocumentsBookmark(null, cursor)
        return response.data.orEmpty() to response.pagination.next_cursor.takeIf { response.pagination.has_next }
    }
}

class DefaultOfficeNoteSpacesComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNoteTabComponent(componentContext, officeNoteManager, onItemCheckChange, onStatus),
    OfficeNoteSpacesComponent {
    override suspend fun loadPage(cursor: String?): Pair<List<OfficeNoteDocument>, String?> {
        val response = officeNoteManager.getSharedCompanyDocuments(null, cursor)
        return response.data.orEmpty() to response.pagination.next_cursor.takeIf { response.pagination.has_next }
    }
}

class DefaultOfficeNoteRecentlySpacesComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNoteTabComponent(componentContext, officeNoteManager, onItemCheckChange, onStatus),
    OfficeNoteRecentlySpacesComponent {
    override suspend fun loadPage(cursor: String?): Pair<List<OfficeNoteDocument>, String?> {
        val response = officeNoteManager.getSharedPublicDocuments(null, cursor)
        return response.data.orEmpty() to response.pagination.next_cursor.takeIf { response.pagination.has_next }
    }
}

class DefaultOfficeNoteSharedCompanyComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNoteTabComponent(componentContext, officeNoteManager, onItemCheckChange, onStatus),
    OfficeNoteSharedCompanyComponent {
    override suspend fun loadPage(cursor: String?): Pair<List<OfficeNoteDocument>, String?> {
        val response = officeNoteManager.getSharedCompanyDocuments(null, cursor)
        return response.data.orEmpty() to response.pagination.next_cursor.takeIf { response.pagination.has_next }
    }
}
