/*
 * Contract for the chat screen's pane. A drawer slot, three panels (a list, then two detail
 * components) and a search state are exposed as observable values. Callers push chat items in
 * through showChatItem and report window-width needs through a callback. The panel value is what
 * the extra-panel navigation updates when a room is opened with a ChatDetailsConfig.
 */
package so.rework.app.ui.screens.chat

import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.preference.ChatPreference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.drawer.ChatNavigationDrawerComponent
import so.rework.app.ui.screens.chat.list.ChatListComponent

interface ChatPaneComponent : AppPaneComponent,
    SearchComponent<SearchState.ChatSearchState> {

    val drawerSlot: Value<ChildSlot<*, ChatNavigationDrawerComponent>>
    /**
     * The getter body runs on every access, so without an override each read yields a fresh flow
     * holding Account.Empty.
     */
    override val currentAccount: StateFlow<Account> get() = MutableStateFlow(Account.Empty)
    val onRequestWindowMinimumWidth: (Int) -> Unit
    fun showChatItem(chatItem: ChatItemEntity)
    val preference: ChatPreference

    /**
     * The type order is list as main, then detail as details, then detail as extra.
     */
    @ExperimentalDecomposeApi
    val panels: Value<ChildPanels<*, ChatListComponent, *, ChatDetailComponent, *, ChatDetailComponent>>
}
