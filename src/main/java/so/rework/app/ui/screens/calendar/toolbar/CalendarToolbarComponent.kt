/*
 * Declares the calendar toolbar's contract: StateFlows the toolbar reads for week start, sync
 * state, screen type, view data, badge count, date format and locale, plus one entry point for
 * menus.
 */
package so.rework.app.ui.screens.calendar.toolbar

import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.DayOfWeek
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.toolbar.CalendarToolbarId
import so.rework.app.ui.model.toolbar.CalendarToolbarViewData

interface CalendarToolbarComponent {
    val startDayOfWeek: StateFlow<DayOfWeek>
    val isSyncing: StateFlow<Boolean>
    val calendarViewType: StateFlow<CalendarScreenType>
    val viewData: StateFlow<CalendarToolbarViewData>
    val alertBadgeCount: StateFlow<Int>
    val dateFormatType: StateFlow<DateFormatOption>
    val locale: StateFlow<String>

    /**
     * Every toolbar menu goes through this one callback, and the CalendarToolbarId says which
     * action was picked.
     */
    fun onMenuAction(menu: CalendarToolbarId)
}
