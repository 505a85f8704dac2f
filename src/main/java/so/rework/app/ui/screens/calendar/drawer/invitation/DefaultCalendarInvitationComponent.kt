/*
 * Keeps the invitation list and a loading flag in state flows that the view collects; the mutable
 * flows are internal, so other code in this module can write them. loadNotifications hands its
 * refresh flag to a closure run on the IO dispatcher. Both onChanged and onDismissClicked report
 * the list's current size through onUpdateInvitationNotificationCount, so the count follows
 * whatever the list holds at that moment.
 */
package so.rework.app.ui.screens.calendar.drawer.invitation

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.repository.AccountRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.caldav.notification.BaseNotification

/** Lists the calendar-share invitations waiting for one account, reloading them on demand. */
class DefaultCalendarInvitationComponent(
    componentContext: ComponentContext,
    val accountId: Long,
    val folderIdList: List<String>,
    private val onJoinCalendarLocations: (List<String>) -> Unit,
    private val onUpdateInvitationNotificationCount: (Int) -> Unit,
) : BaseComponent(componentContext), DialogComponent {

    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository

    internal val isLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = isLoading.asStateFlow()

    internal val _notifications = MutableStateFlow<List<BaseNotification>>(emptyList())
    val notifications: StateFlow<List<BaseNotification>> = _notifications.asStateFlow()

    init {
        // Runs once at construction with refresh set to true, before any caller can ask for a
        // reload.
        loadNotifications(refresh = true)
    }

    fun loadNotifications(refresh: Boolean) {
        // Returns at once; the work happens in the launched coroutine.
        coroutineScope.launch(Dispatchers.IO, block = DefaultCalendarInvitationComponentLoadNotificationsClosure2(refresh, this))
    }

    /** Calendars were joined (accepted) at [locations]: the drawer shows them and the count is refreshed. */
    internal fun onChanged(locations: List<String>) {
        onJoinCalendarLocations(locations)
        // The joined locations are passed on first; the count that follows is the list size as it
        // stands, without a reload.
        onUpdateInvitationNotificationCount(_notifications.value.size)
    }

    override fun onDismissClicked() {
        onUpdateInvitationNotificationCount(_notifications.value.size)
    }
}
