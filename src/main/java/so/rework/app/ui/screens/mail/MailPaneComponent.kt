/*
 * Declares the contract for the mail pane. State that always has a current value is exposed as
 * StateFlow, payload-free signals come through SharedFlow, and the Decompose child structure comes
 * through Value. Suspend commands must be called from a coroutine.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.ui.input.key.KeyEvent
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ViewMode
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentComponent
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent
import so.rework.app.ui.screens.mail.list.MailListComponent

/**
 * Combines the pane, dialog, progress, error and search contracts, with search state fixed to the
 * mail variant of SearchState.
 */
interface MailPaneComponent : AppPaneComponent, UserActionDialogComponent, ProgressBehaviorComponent,
    ErrorBehaviorComponent, SearchComponent<SearchState.MailSearchState> {

    val initialPositionPercentage: Float
    val accounts: StateFlow<List<Account>>
    val currentFolder: StateFlow<Folder?>
    val folders: StateFlow<List<Folder>>
    val favoriteFolders: StateFlow<List<FolderView>>
    val showSearchReform: StateFlow<Boolean>
    val searching: StateFlow<Boolean>
    val mailListViewWidth: StateFlow<Float>
    val quickAgentViewWidth: StateFlow<Float>
    val readingPane: StateFlow<ReadingPane>

    fun setReadingPane(readingPane: ReadingPane)
    /**
     * Returns a Boolean result for the key event and, being suspend, cannot be called from a plain
     * key handler without a coroutine.
     */
    suspend fun onShortcut(keyEvent: KeyEvent): Boolean
    fun onShowSearchSetting()
    fun isPreventConsumeKeyEvent(keyEvent: KeyEvent): Boolean
    suspend fun updatePositionPercentage(panePosition: Float)
    suspend fun recentSearch(queryStr: String)
    /**
     * Returns null when no AdvancedSearchOptions are produced, so callers must handle the absent
     * case.
     */
    suspend fun aiReformSearch(queryStr: String): AdvancedSearchOptions?
    suspend fun invalidateList()
    suspend fun showOutbox(accountId: Long)
    /**
     * Carries Unit, so subscribers learn only that a toast was requested, not its content.
     */
    val toastBarNotify: SharedFlow<Unit>
    fun notifyToast()
    fun changeViewMode(mode: ViewMode, fromAction: AnalyticsAction)
    fun toggleViewMode()
    fun updateMailListViewWidth(width: Float)
    fun updateQuickAgentViewWidth(width: Float)
    val quickAgentComponent: QuickAgentComponent
    val useQuickAgent: StateFlow<Boolean>

    val listViewFocus: SharedFlow<Unit>
    /**
     * Nullable, so collectors must handle having no view mode yet.
     */
    val viewMode: StateFlow<ViewMode?>

    /**
     * ChildSlot holds at most one child, so the drawer is either present or absent.
     */
    val drawerSlot: Value<ChildSlot<*, NavigationMailDrawerComponent>>
    val children: Value<Children>

    /**
     * Both child fields are nullable, so a value can hold the list, the details, both or neither.
     */
    data class Children(
        val readingPane: ReadingPane,
        val listChild: Child.Created<*, MailListComponent>?,
        val detailsChild: Child.Created<*, ThreadDetailComponent>?,
    )
}
