/*
 * Declares what the main application pane exposes to its view. It offers observable state for the
 * dock, unread mail and chat counts, sync errors and the current account. It also holds an
 * error-dialog slot and a stack of panes. Views read the StateFlow and Value members and call the
 * commands to switch panes, toggle the view mode or open a specific outbox, event or chat.
 */
package so.rework.app.ui.screens

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.manager.SyncError
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.manager.ErrorsManager
import so.rework.app.ui.model.EventId
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.DockItem
import so.rework.app.ui.screens.base.ErrorDialogComponent
import so.rework.app.ui.screens.base.component.MenuBarComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.notices.NoticeComponent

private const val IP_BLOCK_RECHECK_DELAY_MS = 65_000L

interface AppMainPanePaneComponent: MenuBarComponent, ToastComponent {

    val dockItems: StateFlow<List<DockItem>>

    val mailUnreadCount: StateFlow<Int>

    val chatUnreadCount: StateFlow<Int>

    val errorsManager: ErrorsManager

    val showError: StateFlow<Boolean>

    val account: StateFlow<Account?>

    val notifyError: StateFlow<List<SyncError>>

    val noticeComponent: NoticeComponent

    /**
     * The slot's child is null while no error dialog is open.
     */
    val errorDialogSlot: Value<ChildSlot<*, ErrorDialogComponent>>

    /**
     * Each stack entry is configured by an AppPaneView, which also reports which AppPane that
     * entry shows.
     */
    val panelSlot: Value<ChildStack<AppPaneView, AppPaneComponent>>

    val activeWebChatRoomId: Long?

    fun showPane(appPane: AppPane)

    fun toggleViewMode()

    fun onShowErrorOk()

    fun onShowSettings()

    fun onShowErrorDialog()

    /**
     * This and the next two commands are suspend functions, so callers must invoke them from a
     * coroutine.
     */
    suspend fun showOutbox(accountId: Long)

    suspend fun showEvent(argument: EventId)

    suspend fun showChat(argument: ChatItemEntity)

    fun onActivated()
}
