/*
 * Lets the user pick office-note pages, documents and bookmarks from four tabs, then shares them
 * and passes the resulting links to the caller. Each tab component is built with the same manager
 * and two callbacks, so selections and load states from any tab land in this component's state. On
 * add, the current selection is shared at most three items at a time. Each item gets an AI summary
 * when its page details can be loaded. The results are serialized to JSON and handed to
 * onAddShareLink, and failures are mapped to a LoadStatus that the init block's collector watches.
 */
package so.rework.app.ui.screens.officenote

import android.util.Log

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.folder_move_tab_favorites
import app.rendavan.desktop.desktop.generated.resources.loading_summarizing_the_note
import app.rendavan.desktop.desktop.generated.resources.my_shares
import app.rendavan.desktop.desktop.generated.resources.public_shares
import app.rendavan.desktop.desktop.generated.resources.spaces
import app.rendavan.desktop.desktop.generated.resources.untitled

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.data.sharingfile.SharingFilesSimpleHtmlTemplate
import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.DocumentBookmarkItem
import com.ninefolders.hd3.domain.model.officenote.DocumentItem
import com.ninefolders.hd3.domain.model.officenote.PageItem
import com.ninefolders.hd3.domain.model.thirdparty.ThirdPartyApp
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.ai.AiDocumentSummaryRequest
import com.rework.foundation.service.officenote.OfficeNoteError
import com.rework.foundation.service.officenote.OfficeNoteException
import com.rework.foundation.service.officenote.OfficeNoteManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toSummary
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.officenote.OfficeNoteMailAttachment
import so.rework.app.ui.model.threads.escape
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.officenote.OfficeNotePickerComponent.OfficeNoteTab
import so.rework.app.ui.screens.officenote.tabs.DefaultOfficeNoteDocumentsBookmarkComponent
import so.rework.app.ui.screens.officenote.tabs.DefaultOfficeNoteRecentlySpacesComponent
import so.rework.app.ui.screens.officenote.tabs.DefaultOfficeNoteSharedCompanyComponent
import so.rework.app.ui.screens.officenote.tabs.DefaultOfficeNoteSpacesComponent

class DefaultOfficeNotePickerComponent(
    componentContext: ComponentContext,
    title: String,
    private val dismiss: () -> Unit,
    private val onAddShareLink: (String) -> Unit,
    val onNeedRefreshToken: () -> Unit,
) : BaseComponent(componentContext),
    OfficeNotePickerComponent {

    /**
     * Declaration order is the tab order: the saved tab index selects an entry through
     * TabId.entries[idx], and getTabEntries returns the labels in this same order, so reordering
     * entries changes what a stored index opens.
     */
    private enum class TabId(val stringRes: StringResource) {
        DocumentsBookmarkTab(Res.string.folder_move_tab_favorites),
        SpacesTab(Res.string.spaces),
        MySharesTab(Res.string.my_shares),
        PublicSharesTab(Res.string.public_shares)
    }

    val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    val officeNoteManager: OfficeNoteManager = ServiceLocator.createOfficeNoteManager(ServiceLocator.vendor.officeNoteAuthUrl(), ServiceLocator.vendor.officeNoteAPIUrl())
    private val aiIntelligenceController: AiIntelligenceController = ServiceLocator.aiIntelligenceController

    private var _windowTitle = MutableStateFlow(title)
    override val windowTitle: StateFlow<String> = _windowTitle.asStateFlow()

    /**
     * Seeded from the stored preference, and updateTabIndex in init emits and stores that same
     * index again.
     */
    private var _selectedTabIdx = MutableStateFlow(preferenceRepository.getOfficeNoteTabIndex())
    override val selectedTabIdx: StateFlow<Int> = _selectedTabIdx.asStateFlow()

    private var _selectedCloudFile = MutableStateFlow(false)
    override val selectedItemExist: StateFlow<Boolean> = _selectedCloudFile.asStateFlow()

    /**
     * Holds the latest selection reported by whichever tab changed it; handleItemCheckChange
     * replaces its contents as a whole, and doWebShare reads it when the user adds items.
     */
    private var selectedDocumentList: MutableList<BaseItem> = mutableListOf()

    val _loadStatus = MutableStateFlow(LoadStatus())
    override val loadStatus: StateFlow<LoadStatus> = _loadStatus.asStateFlow()

    internal var _showProgress = MutableStateFlow(false)
    override val showProgress: StateFlow<Boolean> = _showProgress.asStateFlow()

    private val navigation = StackNavigation<TabId>()
    /**
     * The stack starts on SpacesTab, but init immediately brings the saved tab to the front, so
     * the first visible tab follows the preference.
     */
    private val stack =
        childStack(source = navigation,
            serializer = null,
            initialConfiguration = TabId.SpacesTab,
            childFactory = ::child)

    override val childStack: Value<ChildStack<*, OfficeNotePickerComponent.OfficeNoteTab>> = stack

    init {

        val tabIdx = preferenceRepository.getOfficeNoteTabIndex()
        updateTabIndex(tabIdx)
        getCoroutineScope().launch {
            // Every LoadStatus emitted by the tabs or by the share flow reaches the collector
            // built by loadStatusCollector for this component.
            loadStatus.collect(loadStatusCollector(this@DefaultOfficeNotePickerComponent))
        }
    }

    override fun getTabIndex(): Int {
        return preferenceRepository.getOfficeNoteTabIndex()
    }

    private fun child(
        config: TabId,
        componentContext: ComponentContext,
    ): OfficeNotePickerComponent.OfficeNoteTab {
        // All four tabs receive this component's check-change and status callbacks, so any tab's
        // selection overwrites the shared selection. MySharesTab is backed by
        // DefaultOfficeNoteRecentlySpacesComponent.
        return when (config) {
            TabId.DocumentsBookmarkTab -> OfficeNoteTab.OfficeNoteDocumentBookmarkTab(
                DefaultOfficeNoteDocumentsBookmarkComponent(componentContext,
                    officeNoteManager,
                    this::handleItemCheckChange,
                    this::handleStatus)
            )

            TabId.SpacesTab -> OfficeNoteTab.OfficeNoteSpaceTab(
                DefaultOfficeNoteSpacesComponent(componentContext,
                    officeNoteManager,
                    this::handleItemCheckChange,
                    this::handleStatus)
            )

            TabId.MySharesTab -> OfficeNoteTab.OfficeNoteMySharesTab(
                DefaultOfficeNoteRecentlySpacesComponent(componentContext,
                    officeNoteManager,
                    this::handleItemCheckChange,
                    this::handleStatus)
            )

            TabId.PublicSharesTab -> OfficeNoteTab.OfficeNotePublicSharesTab(
                DefaultOfficeNoteSharedCompanyComponent(componentContext,
                    officeNoteManager,
                    this::handleItemCheckChange,
                    this::handleStatus)
            )
        }
    }

    /**
     * The index must be within 0 until TabId.entries.size, or the entries lookup throws.
     * Navigation happens synchronously, while the state emission and the preference write run in a
     * launched coroutine. For example, idx 2 shows MySharesTab at once and stores 2 shortly after.
     */
    override fun updateTabIndex(idx: Int) {
        getCoroutineScope().launch {
            _selectedTabIdx.emit(idx)
            preferenceRepository.setOfficeNoteTabIndex(idx)
        }
        navigation.bringToFront(TabId.entries[idx])
    }

    override fun getTabEntries(): List<StringResource> {
        return TabId.entries.map { it.stringRes }
    }

    override fun onAddItem() {
        getCoroutineScope().launch(Dispatchers.IO) {
            doWebShareAndAttachLinkToCompose()
        }
    }

    override fun onDismissClicked() {
        dismiss()
    }

    fun handleStatus(loadStatus: LoadStatus) {
        getCoroutineScope().launch {
            _loadStatus.emit(loadStatus)
        }
    }

    internal suspend fun showMessageDialog(msg: String, okAction: () -> Unit) {
        Log.d("officenote", msg)

        val dialogInfo = DialogInfo(
            title = null,
            message = StringValue(rawString = msg)
        )
        val result = showUserActionDialogAndWait(dialogInfo = dialogInfo)
        if (result == DialogUserAction.Ok) {
            okAction()
        }
    }

    /**
     * A missing token sets NeedLogin directly and skips sharing. Otherwise the share results,
     * possibly empty after a failure, go to the attach step.
     */
    suspend fun doWebShareAndAttachLinkToCompose() {
        val accessToken = getAccessToken()

        if (accessToken == null) {
            _loadStatus.value = LoadStatus(OfficeNoteLoadResponseStatus.NeedLogin)
            return
        }

        val shareList = doWebShare(accessToken, selectedDocumentList)

        doAttachOfficeNoteLinkToCompose(shareList)
    }

    private suspend fun doAttachOfficeNoteLinkToCompose(shareList: List<ShareData>) {
        // An empty list means nothing was shared or the share failed, so onAddShareLink is not
        // called at all.
        if (shareList.isEmpty()) {
            return
        }

        // Each result is escaped for its title and falls back to a bundled office-note icon when
        // it has no thumbnail.
        val selectedItems = shareList.map {
            OfficeNoteMailAttachment(
                filename = getShareItemTitle(it.title),
                link = it.link,
                thumbnail = it.thumbnail ?: SharingFilesSimpleHtmlTemplate.getIconPath("sharing-officenote.png"),
                summary = it.description,
                date = it.date
            )
        }

        val shareData = OfficeNoteMailAttachment.toJson(selectedItems).toString()

        println("check : $shareData")

        onAddShareLink(shareData)
    }

    /**
     * In this component, date carries the AI summary text when page details load. When details
     * fail on a document item, it instead holds the item's share-link main domain.
     */
    data class ShareData(
        val title: String?,
        val uid: String,
        val link: String,
        val dueDate: Long?,
        val description: String? = null,
        val thumbnail: String? = null,
        val date: String?,
    )

    private suspend fun handleOfficeNoteException(e: OfficeNoteException) {
        handleStatus(LoadStatus(
            when (e.error) {
                // Only Unauthorized asks the user to log in again; every other office-note error
                // is reported as a server-response error, carrying the exception message.
                OfficeNoteError.Unauthorized -> OfficeNoteLoadResponseStatus.NeedLogin
                else -> OfficeNoteLoadResponseStatus.ErrorServerResponse
            }, e.message
        ))
    }

    private suspend fun handleUnknownException(e: Exception) {
        e.printStackTrace()

        handleStatus(LoadStatus(
            OfficeNoteLoadResponseStatus.UnknownError, e.message
        ))
    }

    private suspend fun getShareItemTitle(title: String?): String {
        // A null or empty title, or an escape result of null, yields the localized untitled
        // string.
        if (title.isNullOrEmpty()) {
            return getString(Res.string.untitled)
        }
        return title.escape(true) ?: getString(Res.string.untitled)
    }

    private suspend fun handlePageItem(
        uid: String,
        name: String?,
        date: String?,
        accessToken: String,
        share: Boolean,
    ): ShareData? {
        // The web share is set before the page details are fetched, so a page is shared even when
        // its details cannot be read. The expiration comes from getShareLinkDueDate.
        val shareData = officeNoteManager.setWebShare(
            accessToken, uid, getShareLinkDueDate(), share
        )
        val pageDetail = officeNoteManager.getPageDetails(accessToken, uid)
        // Without page details the result carries no summary or thumbnail. If the share call also
        // returned null, this returns null and doWebShare leaves the item out.
        if (pageDetail == null) {
            return shareData?.let {
                ShareData(
                    title = name ?: getString(Res.string.untitled),
                    uid = it.getPageUuid(),
                    link = it.getPageUrl(),
                    dueDate = it.getDueDate()?.toLongOrNull(),
                    date = date
                )
            }
        }

        val documentSummary = aiIntelligenceController.createDocumentSummary(
            request = AiDocumentSummaryRequest(
                pageId = pageDetail.getUuid(),
                updatedDate = pageDetail.getUpdatedAt(),
                title = pageDetail.getTitle(),
                text = pageDetail.getText()
            )
        )

        // With page details but no share response, uid and link fall back to empty strings, so
        // such an entry is still attached.
        return ShareData(
            title = name
                ?: getString(Res.string.untitled),
            uid = shareData?.getPageUuid() ?: "",
            link = shareData?.getPageUrl() ?: "",
            dueDate = shareData?.getDueDate()?.toLongOrNull(),
            thumbnail = pageDetail.getThumbnail(),
            date = documentSummary.toSummary()
        )
    }

    /**
     * Unlike page items, documents are not web-shared here: their own URL is used and dueDate is
     * always null.
     */
    private suspend fun handleDocumentItem(item: DocumentItem, accessToken: String): ShareData {
        val pageDetail = officeNoteManager.getPageDetails(accessToken, item.getUid())

        if (pageDetail == null) {
            return ShareData(
                title = item.getName(),
                uid = item.getUid(),
                link = item.getUrl(),
                dueDate = null,
                date = item.getShareLinkMainDomain()
            )
        }

        val documentSummary = aiIntelligenceController.createDocumentSummary(
            request = AiDocumentSummaryRequest(
                pageId = pageDetail.getUuid(),
                updatedDate = pageDetail.getUpdatedAt(),
                title = pageDetail.getTitle(),
                text = pageDetail.getText()
            )
        )

        return ShareData(
            title = item.getName(),
            uid = item.getUid(),
            link = item.getUrl(),
            dueDate = null,
            thumbnail = pageDetail.getThumbnail(),
            date = documentSummary.toSummary()
        )
    }

    /**
     * The index is used only in the log line. Item types other than the three handled ones yield
     * null and are skipped.
     */
    private suspend fun performTask(
        accessToken: String, item: BaseItem, index: Int, share: Boolean = true
    ): ShareData? {
        println("performTask : $index")

        return when (item) {
            is PageItem ->
                handlePageItem(item.getUid(), item.getName(), item.getDate(), accessToken, share)

            is DocumentItem ->
                handleDocumentItem(item, accessToken)

            is DocumentBookmarkItem -> handlePageItem(
                item.getUid(), item.getName(), item.getDate(), accessToken, share
            )

            else -> null
        }
    }

    // Shares the selected items concurrently (at most three at a time) and collects the results.
    private suspend fun doWebShare(
        accessToken: String, selectedDocumentList: List<BaseItem>, share: Boolean = true
    ): List<ShareData> {
        // The progress dialog is set to Done after the try block on both the success and the error
        // paths.
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading_summarizing_the_note))

        val list = mutableListOf<ShareData>()
        // This stays empty unless every job finishes, so one failed item means no links are
        // attached at all.
        var shared = emptyList<ShareData>()
        try {
            // The semaphore allows three concurrent performTask calls. The mutex serializes adds
            // to the shared list, since the jobs run on IO threads.
            val semaphore = Semaphore(3)
            val mutex = Mutex()

            val jobs = selectedDocumentList.mapIndexed { index, item ->
                getCoroutineScope().async(Dispatchers.IO) {
                    semaphore.withPermit {
                        // A null result returns from this async block without adding anything.
                        // Results are added in completion order, not selection order.
                        val result = performTask(accessToken, item, index, share) ?: return@async
                        mutex.withLock {
                            list.add(result)
                        }
                    }
                }
            }
            // awaitAll rethrows a job's failure, which sends control to the catch blocks below
            // instead of reporting Success.
            jobs.awaitAll()
            shared = list
            _loadStatus.emit(LoadStatus(OfficeNoteLoadResponseStatus.Success))
        } catch (e: OfficeNoteException) {
            handleOfficeNoteException(e)
        } catch (e: Exception) {
            handleUnknownException(e)
        }

        _progressDialog.value = ProgressDialogState.Done

        return shared
    }

    /**
     * Returns "0" when no share options are stored or when they have no expiration date.
     */
    fun getShareLinkDueDate(): String {
        val options = preferenceRepository.officeNoteShareOptions
        return options?.getExpirationDate() ?: "0"
    }

    /**
     * The list is copied into the component's own list rather than kept by reference. The flag is
     * true only while at least one item is selected.
     */
    fun handleItemCheckChange(list: List<BaseItem>) {
        getCoroutineScope().launch {
            selectedDocumentList.clear()
            selectedDocumentList.addAll(list)
            _selectedCloudFile.emit(list.isNotEmpty())
        }
    }

    /**
     * Returns null when there is no workspace account or when any step of fetching the third-party
     * token throws. The token bytes are decoded with the platform default charset.
     */
    fun getAccessToken(): String? {
        val accountRepository = ServiceLocator.accountRepository

        val account = accountRepository.getWorkspaceAccountOrNull() ?: return null
        try {
            val nfalManager = ServiceLocator.getNFALManager()

            nfalManager.getDefaultNfalUrl()
            val token = nfalManager.thirdPartyToken(account, ThirdPartyApp.OfficeNote)

            return String(token.byteArray)
        } catch (e: Exception) {
            Log.e("ComposeViewModel", "showOfficeNote", e)
        }

        return null
    }

    /**
     * Resets to a default LoadStatus so that a previously shown status does not reappear for the
     * collector.
     */
    fun clearStatus() {
        getCoroutineScope().launch {
            _loadStatus.value = LoadStatus()
        }
    }
}
