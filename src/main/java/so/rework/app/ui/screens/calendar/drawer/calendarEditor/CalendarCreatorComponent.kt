/*
 * Contract for a calendar-creation dialog: the UI reads the name and color flows and writes them
 * back through their setters. It watches canCreate and loadingState, and calls
 * onCreateCalendarFolder to submit.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface CalendarCreatorComponent : DialogComponent, UserActionDialogComponent {
  val calendarName: StateFlow<String>
  fun setCalendarName(name: String)

  val calendarColor: StateFlow<Int>
  fun setCalendarColor(color: Int)

  val canCreate: StateFlow<Boolean>
  val loadingState: StateFlow<Boolean>

  fun onCreateCalendarFolder()
}
