/*
 * Loads invitation notifications for one account and hands them to the component; the class is a
 * suspend function of a CoroutineScope and ignores the scope. Each account whose id equals
 * component.accountId gets one CalDavInvitationNotificationHandler over component.folderIdList,
 * and their lists are merged and emitted. isLoading is raised before this work and lowered after
 * it only when refresh is true.
 */
package so.rework.app.ui.screens.calendar.drawer.invitation

import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.calendar.caldav.notification.CalDavInvitationNotificationHandler

internal class DefaultCalendarInvitationComponentLoadNotificationsClosure2(
    private val refresh: Boolean,
    private val component: DefaultCalendarInvitationComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (refresh) {
            component.isLoading.emit(true)
        }

        val handlers = component.accountRepository.getAccounts()
            .filter { it.id == component.accountId }
            .map { CalDavInvitationNotificationHandler(accountId = it.id, folderIdList = component.folderIdList) }

        val notifications = handlers.flatMap { it.loadNotifications() }

        LogTimber.tag("calendar invitation").i("load new notifications: $notifications")

        component._notifications.emit(notifications)

        // onChanged runs only after the notifications were emitted, and only when at least one
        // handler auto-accepted something while loading.
        if (handlers.any { it.autoAcceptedDuringLoad }) {
            val autoAcceptedLocations = handlers.flatMap { it.autoAcceptedLocations }

            component.onChanged(autoAcceptedLocations)
        }
        if (refresh) {
            component.isLoading.emit(false)
        }
    }
}
