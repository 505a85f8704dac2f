/*
 * Suspend function object that ignores its scope and returns the owner's loadSyncStatuses result
 * for the captured account keys, mapping each key to a boolean.
 */
package so.rework.app.ui.screens.calendar.drawer

import kotlinx.coroutines.CoroutineScope

internal class DefaultNavigationCalendarDrawerComponentLoadAccountDataAsyncSyncStatusDeferredClosure2x1(
    private val owner: DefaultNavigationCalendarDrawerComponent,
    private val accountKeys: List<Long>,
) : suspend (CoroutineScope) -> Map<Long, Boolean> {
    override suspend fun invoke(scope: CoroutineScope): Map<Long, Boolean> = owner.loadSyncStatuses(accountKeys)
}
