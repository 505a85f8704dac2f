/*
 * Contract for a dialog that edits an existing calendar's name and color and manages its sharing.
 * Editable values go out as StateFlows and come back through setters, with isChanged reported
 * alongside and onSave to commit. Sharing state covers the share list, owner and access level,
 * with per-user actions to change access or stop sharing.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.rework.foundation.service.calcarddav.job.InviteAccessLevel

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface CalendarEditorComponent : DialogComponent, UserActionDialogComponent {
  val calendarName: StateFlow<String>
  fun setCalendarName(name: String)

  val calendarColor: StateFlow<Int>
  fun setCalendarColor(color: Int)

  val shareUsers: StateFlow<List<ShareUserInfo>?>
  val isChanged: StateFlow<Boolean>

  val loadingState: StateFlow<Boolean>

  val isShared: StateFlow<Boolean>
  val owner: StateFlow<ShareUserInfo?>
  val accessLevel: StateFlow<InviteAccessLevel?>
  val canDelete: StateFlow<Boolean>

  /**
   * A plain value rather than a flow, so it is read once and not observed.
   */
  val isCompanyShared: Boolean

  /** remove calendar folder */
  fun onRemoveCalendar()

  fun onAccessLevelChange(shareUserInfo: ShareUserInfo)

  fun onStopSharing(shareUserInfo: ShareUserInfo)

  fun onSave()
}
