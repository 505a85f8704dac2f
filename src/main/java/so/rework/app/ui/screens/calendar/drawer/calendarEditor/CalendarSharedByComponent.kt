/*
 * Contract for a shared-calendar dialog that exposes the name, color, share list, owner and access
 * level as StateFlows. Of these, only the name has a setter, and no sharing actions are declared.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.rework.foundation.service.calcarddav.job.InviteAccessLevel

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface CalendarSharedByComponent : DialogComponent, UserActionDialogComponent {
  val calendarName: StateFlow<String>
  fun setCalendarName(name: String)

  val calendarColor: StateFlow<Int>

  val shareUsers: StateFlow<List<ShareUserInfo>?>
  val loadingState: StateFlow<Boolean>

  val owner: StateFlow<ShareUserInfo?>
  val accessLevel: StateFlow<InviteAccessLevel?>
}
