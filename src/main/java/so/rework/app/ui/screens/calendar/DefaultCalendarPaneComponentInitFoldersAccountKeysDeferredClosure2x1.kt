/*
 * A suspend function object that loads the account entities for the given calendars through the
 * component. The result maps Long keys to entities that may be null.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity

import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarPaneComponentInitFoldersAccountKeysDeferredClosure2x1(
    private val component: DefaultCalendarPaneComponent,
    private val calendars: List<CalendarEntity>
) : suspend (CoroutineScope) -> Map<Long, AccountEntity?> {

    override suspend fun invoke(scope: CoroutineScope): Map<Long, AccountEntity?> {
        // The captured calendars list is passed through as is; the scope argument goes unused.
        return component.loadAccountEntitiesForCalendars(calendars)
    }
}
