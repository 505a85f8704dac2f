/*
 * Wraps the component's mailbox loading as a suspend function object, so it can be run later
 * inside a coroutine with the calendars captured when it was built.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the mailbox entities of the given calendars, keyed by mailbox id.
 */
internal class DefaultCalendarPaneComponentInitFoldersMailboxMapDeferredClosure2x1(
    private val component: DefaultCalendarPaneComponent,
    private val calendars: List<CalendarEntity>,
) : suspend (CoroutineScope) -> Map<Long, MailboxEntity?> {
    /**
     * The scope argument is not used, and the result comes entirely from the component.
     */
    override suspend fun invoke(scope: CoroutineScope): Map<Long, MailboxEntity?> =
        component.loadMailboxEntitiesForCalendars(calendars)
}
