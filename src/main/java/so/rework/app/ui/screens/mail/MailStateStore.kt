/*
 * Keeps the mail screen's search state and account list as state flows. These are exposed
 * read-only and changed only through the update methods. Toast-bar events pass through a shared
 * flow that keeps no current value.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.model.SearchState

class MailStateStore(
    initialSearchState: SearchState,
    initialAccounts: List<Account> = emptyList(),
) {
    private val _searchState = MutableStateFlow(initialSearchState)
    val searchState: StateFlow<SearchState> = _searchState.asStateFlow()

    private val _accounts = MutableStateFlow(initialAccounts)
    val accounts: StateFlow<List<Account>> = _accounts.asStateFlow()

    /**
     * With eight buffered slots, sendToastBar suspends only when eight events are waiting on a
     * slow collector; when there is no collector, events are dropped.
     */
    private val _toastBar = MutableSharedFlow<ToastBarState>(extraBufferCapacity = 8)
    val toastBar: SharedFlow<ToastBarState> = _toastBar.asSharedFlow()

    fun updateSearchState(state: SearchState) {
        _searchState.value = state
    }

    fun updateAccounts(accounts: List<Account>) {
        _accounts.value = accounts
    }

    suspend fun sendToastBar(state: ToastBarState) {
        _toastBar.emit(state)
    }
}
