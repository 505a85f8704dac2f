/*
 * Implements the office-note picker's tabs. A shared base keeps each tab's ticked items and
 * reports the full list to the picker after every change. Three tabs page through shared documents
 * with a Paging Pager, differing only in the ShareType they pass. The spaces tab instead loads
 * pages itself with a cursor, appends them to its items and reports Load, Success or an error
 * status. Both kinds get their token from officeNoteAccessToken.
 */
package so.rework.app.ui.screens.officenote.tabs

import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.toItem
import com.ninefolders.hd3.domain.model.thirdparty.ThirdPartyApp
import com.rework.foundation.service.officenote.OfficeNoteError
import com.rework.foundation.service.officenote.OfficeNoteException
import com.rework.foundation.service.officenote.OfficeNoteManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.officenote.LoadStatus
import so.rework.app.ui.screens.officenote.OfficeNoteLoadResponseStatus
import so.rework.app.ui.screens.officenote.tabs.repository.SharedDocumentsPagingSource
import so.rework.app.ui.screens.officenote.tabs.repository.ShareType

/** One tab of the office-note picker: the items the user ticked. */
interface OfficeNoteTabComponent {
    val selectedItems: StateFlow<List<BaseItem>>

    fun onCheckedChange(item: BaseItem, checked: Boolean)
}

/** A tab whose documents come page by page from the office-note service. */
interface OfficeNotePagedTabComponent : OfficeNoteTabComponent {
    val pagingItems: Flow<PagingData<BaseItem>>

    fun onItemClicked(item: BaseItem)

    /** How loading the list's first page stands, as its list sees it. */
    fun onRefreshLoadState(loadState: LoadState)
}

/**
 * Marker types with no members of their own, giving the picker a separate type for each paged tab.
 */
interface OfficeNoteDocumentsBookmarkComponent : OfficeNotePagedTabComponent
interface OfficeNoteRecentlySpacesComponent : OfficeNotePagedTabComponent
interface OfficeNoteSharedCompanyComponent : OfficeNotePagedTabComponent

/** The spaces tab: its items loaded a page at a time as the list reaches its bottom. */
interface OfficeNoteSpacesComponent : OfficeNoteTabComponent {
    val items: StateFlow<List<BaseItem>>
    val hasMore: StateFlow<Boolean>

    fun loadMore()
    fun refresh()
}

/** Keeps the items the user ticked and tells the picker. */
abstract class BaseOfficeNoteTabComponent(
    componentContext: ComponentContext,
    private val onItemCheckChange: (List<BaseItem>) -> Unit,
) : BaseComponent(componentContext), OfficeNoteTabComponent {

    /**
     * Mutable only here; readers get the read-only view below.
     */
    private val _selectedItems = MutableStateFlow<List<BaseItem>>(emptyList())
    override val selectedItems: StateFlow<List<BaseItem>> = _selectedItems.asStateFlow()

    /**
     * Any entry with the same uid is dropped first, so an item appears at most once and
     * re-checking moves it to the end: with [A, B], checking A gives [B, A], and then unchecking B
     * gives [A]. The picker is told the whole list even when nothing changed.
     */
    override fun onCheckedChange(item: BaseItem, checked: Boolean) {
        val list = _selectedItems.value.filterNot { it.uid == item.uid }
        _selectedItems.value = if (checked) list + item else list
        onItemCheckChange(_selectedItems.value)
    }
}

/**
 * A tab paging through one list of shared documents ([shareType]) with the workspace's office-note token; the
 * list shows a failed load itself, the picker only its progress.
 */
abstract class BaseOfficeNotePagedTabComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    shareType: ShareType,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    private val onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNoteTabComponent(componentContext, onItemCheckChange), OfficeNotePagedTabComponent {

    /**
     * The factory runs for each new paging source, so the token is read again on every
     * invalidation, and a null token is passed on as an empty string. cachedIn keeps the loaded
     * pages in the component's scope so that collectors share them.
     */
    override val pagingItems: Flow<PagingData<BaseItem>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            SharedDocumentsPagingSource(officeNoteManager, officeNoteAccessToken().orEmpty(), shareType)
        }.flow.cachedIn(coroutineScope)

    /**
     * A click toggles: it checks the item when no ticked item shares its uid, and unchecks it
     * otherwise.
     */
    override fun onItemClicked(item: BaseItem) {
        onCheckedChange(item, selectedItems.value.none { it.uid == item.uid })
    }

    override fun onRefreshLoadState(loadState: LoadState) {
        // Only Loading maps to Load; NotLoading and Error both report Success, so a failed first
        // page reports Success with no message.
        onStatus(LoadStatus(if (loadState is LoadState.Loading) OfficeNoteLoadResponseStatus.Load else OfficeNoteLoadResponseStatus.Success))
    }

    private companion object {
        /**
         * Page size for the Pager; with Paging's default, the first load asks for three times
         * this, 60 items, and later loads ask for 20.
         */
        const val PAGE_SIZE = 20
    }
}

class DefaultOfficeNoteDocumentsBookmarkComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNotePagedTabComponent(componentContext, officeNoteManager, ShareType.BOOKMARK, onItemCheckChange, onStatus),
    OfficeNoteDocumentsBookmarkComponent

class DefaultOfficeNoteRecentlySpacesComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNotePagedTabComponent(componentContext, officeNoteManager, ShareType.PUBLIC, onItemCheckChange, onStatus),
    OfficeNoteRecentlySpacesComponent

class DefaultOfficeNoteSharedCompanyComponent(
    componentContext: ComponentContext,
    officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNotePagedTabComponent(componentContext, officeNoteManager, ShareType.COMPANY, onItemCheckChange, onStatus),
    OfficeNoteSharedCompanyComponent

/** Loads the spaces tab's documents page by page from the office-note service, reporting how loading stands. */
class DefaultOfficeNoteSpacesComponent(
    componentContext: ComponentContext,
    private val officeNoteManager: OfficeNoteManager,
    onItemCheckChange: (List<BaseItem>) -> Unit,
    private val onStatus: (LoadStatus) -> Unit,
) : BaseOfficeNoteTabComponent(componentContext, onItemCheckChange), OfficeNoteSpacesComponent {

    /**
     * Grows by one response's items on each load and is emptied only by refresh.
     */
    private val _items = MutableStateFlow<List<BaseItem>>(emptyList())
    override val items: StateFlow<List<BaseItem>> = _items.asStateFlow()

    /**
     * Starts false, so loadMore does nothing until a load returns a next cursor.
     */
    private val _hasMore = MutableStateFlow(false)
    override val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    private var nextCursor: String? = null
    /**
     * The latest launched load; refresh cancels it, and loadMore checks it so that a second load
     * is not started while one is active.
     */
    private var loadJob: Job? = null

    init {
        refresh()
    }

    /**
     * The running load is cancelled before the list is cleared, so its response is not appended to
     * the new list; hasMore is left for the next load to set.
     */
    override fun refresh() {
        loadJob?.cancel()
        nextCursor = null
        _items.value = emptyList()
        load()
    }

    override fun loadMore() {
        // E.g. with hasMore true and the last load finished, a load starts; while a load is still
        // active, or when there is no next cursor, the call is ignored.
        if (_hasMore.value && loadJob?.isActive != true) load()
    }

    private fun load() {
        loadJob = coroutineScope.launch {
            // Reported before the request, so the picker hears Load while the request runs.
            onStatus(LoadStatus(OfficeNoteLoadResponseStatus.Load))
            try {
                // The request runs on the IO dispatcher with the current cursor and the token,
                // which may be null here.
                val response = withContext(Dispatchers.IO) { officeNoteManager.getSharedCompanyDocuments(officeNoteAccessToken(), nextCursor) }
                // The cursor is kept only when the response says there is a next page; has_next
                // false leaves it null, and so hasMore false.
                nextCursor = response.pagination.next_cursor.takeIf { response.pagination.has_next }
                _hasMore.value = nextCursor != null
                // New items are appended after those already loaded; a null data list appends
                // nothing.
                _items.value = _items.value + response.data.orEmpty().map { it.toItem() }
                onStatus(LoadStatus(OfficeNoteLoadResponseStatus.Success))
            } catch (e: CancellationException) {
                throw e
            } catch (e: OfficeNoteException) {
                // Unauthorized asks for login, Network reports a network error, and every other
                // service error reports a server-response error, each with the exception's
                // message.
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

/** The workspace's office-note token, as the picker asks for it; null without a workspace or when refused. */
internal fun officeNoteAccessToken(): String? {
    val account = ServiceLocator.accountRepository.getWorkspaceAccountOrNull() ?: return null
    return try {
        // The token bytes are decoded as UTF-8, the charset Kotlin's String(ByteArray) uses.
        String(ServiceLocator.getNFALManager().thirdPartyToken(account, ThirdPartyApp.OfficeNote).byteArray)
    } catch (e: Exception) {
        LogTimber.w(e)
        null
    }
}
