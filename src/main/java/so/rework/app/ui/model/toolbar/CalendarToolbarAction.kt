/*
 * Describes calendar toolbar entries. Each entry pairs a toolbar id with an enabled state, true by
 * default, and the view data groups the entries for one screen type.
 */
package so.rework.app.ui.model.toolbar

import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType

enum class CalendarToolbarFlags {
    TodayAction,
    NewAction,
    UpdateAction,
    PreviousAction,
    NextAction,
    YearPickerAction,
    RemindersAction,
    SyncAction,
    ViewTypeAction,
    None,
}

data class CalendarToolbarAction(
    val toolbarId: CalendarToolbarId,
    val enable: Boolean = true,
)

data class CalendarToolbarViewData(
    val screenType: CalendarScreenType,
    val menus: List<CalendarToolbarAction>,
)
