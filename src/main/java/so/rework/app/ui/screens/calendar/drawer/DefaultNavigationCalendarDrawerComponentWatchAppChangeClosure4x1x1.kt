/*
 * Applies an automatic-sync change from an event notification to the owner's cached account list
 * and republishes the result.
 */
package so.rework.app.ui.screens.calendar.drawer

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

internal class DefaultNavigationCalendarDrawerComponentWatchAppChangeClosure4x1x1(
    private val owner: DefaultNavigationCalendarDrawerComponent,
    private val updateSync: EventNotification.UpdateSyncAutomatically,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An item changes only if its accountKey is non-null and equals updateSync.accountId, and
        // the authority is exactly "com.android.calendar"; every other item is kept as it is.
        val newList = owner.accountWithCalendarList.map { item ->
            if (item.accountKey == null) {
                item
            } else if (item.accountKey != updateSync.accountId) {
                item
            } else if (updateSync.authority != "com.android.calendar") {
                item
            } else {
                item.copy(syncAutomatically = updateSync.sync)
            }
        }

        owner.accountWithCalendarList = newList
        // The cached list is reassigned first, so the emitted value and later reads of
        // accountWithCalendarList are the same list.
        owner._accountWithCalendarFolders.emit(owner.accountWithCalendarList)
    }
}
