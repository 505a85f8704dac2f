package so.rework.app.ui.screens.calendar.drawer

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

/** A sync finished: a calendar folder sync reloads the invitation counts. */
internal class DefaultNavigationCalendarDrawerComponentWatchAppChangeClosure2x1x1(
    private val notification: EventNotification.SyncDone,
    private val component: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Syncs of accounts not in the drawer's list are ignored.
        if (component.accountWithCalendarList.any { it.accountKey == notification.accountId }) {
            component.loadShareNotificationCount()
        }
    }
}

/** A sync failed: the drawer keeps its folders and counts what it has. */
internal class DefaultNavigationCalendarDrawerComponentWatchAppChangeClosure3x1x1(
    private val notification: EventNotification.SyncFailed,
    private val component: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only failures of accounts in the drawer's list re-sort its folders.
        if (component.accountWithCalendarList.any { it.accountKey == notification.accountId }) {
            component.reSortCalendarFolders()
        }
    }
}
