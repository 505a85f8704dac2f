/*
 * Fixes the focus date so a caller that supplies only a period key can load that period's local
 * events, grouped by Long key.
 */
package so.rework.app.ui.screens.calendar.views

import java.time.LocalDate
import so.rework.app.ui.model.calendar.Event

internal class DefaultCalendarViewComponentLoadEventsClosure2x1(
    private val component: DefaultCalendarViewComponent,
    private val focusDate: LocalDate,
) : suspend (String) -> Map<Long, List<Event>> {
    override suspend fun invoke(periodKey: String): Map<Long, List<Event>> =
        component.loadLocalEventsForPeriod(periodKey, focusDate)
}
