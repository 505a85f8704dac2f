/*
 * Suspend function object that ignores its scope and returns the owner's loadAccountEntities
 * result for the captured account keys, as a key-to-entity map whose values may be null.
 */
package so.rework.app.ui.screens.calendar.drawer

import com.ninefolders.hd3.domain.entity.AccountEntity

import kotlinx.coroutines.CoroutineScope

internal class DefaultNavigationCalendarDrawerComponentLoadAccountDataAsyncAccountEntitiesDeferredClosure2x1(
    private val owner: DefaultNavigationCalendarDrawerComponent,
    private val accountKeys: List<Long>,
) : suspend (CoroutineScope) -> Map<Long, AccountEntity?> {
    override suspend fun invoke(scope: CoroutineScope): Map<Long, AccountEntity?> = owner.loadAccountEntities(accountKeys)
}
