/*
 * Lays out the week view as seven consecutive dates and hands them to the shared timed days
 * layout, which calls back once per timed event. Each timed event is drawn by the generic timed
 * event view, with week-specific popup content passed in. The focus date and the first weekday are
 * both read from the component's state flows, so a change to either recomposes the whole row of
 * dates.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import java.time.LocalDate
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

/** The week view: the seven days of the focused week from the first day of the week, with their all-day row. */
@Composable
fun EventWeekView(component: CalendarViewComponent, modifier: Modifier = Modifier) {
    val focusDate by component.focusDate.collectAsState()
    val startDayOfWeek by component.startDayOfWeek.collectAsState()
    val firstDay = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
    // dates always holds exactly seven consecutive days counted from firstDay; a firstDay of
    // Monday the 3rd gives the 3rd through the 9th.
    val dates = (0 until 7).map { firstDay.plusDays(it.toLong()) }
    EventTimedDaysView(component, dates, isWeek = true, modifier = modifier) { props, date ->
        WeekEventView(component, props, date)
    }
}

/** A timed event of the week view. */
@Composable
internal fun WeekEventView(component: CalendarViewComponent, props: EventRectAndTextOfDayViewProps, date: LocalDate) {
    TimedEventView(
        component = component,
        props = props,
        pointerBlock = { pointerDownTimestamp -> EventDaysViewDayEventViewClosure1x2x1(component, pointerDownTimestamp) },
        detailsContent = { details, focusRequester, clickEvent ->
            EventDaysViewDayEventViewClosure1x3x5x1x13(details, focusRequester, clickEvent)
        },
        recurrenceContent = { actions, event, doubleClickEvent ->
            EventWeekViewWeekEventViewClosure1x3x5x1x15(actions, component, event, doubleClickEvent)
        },
    )
}
