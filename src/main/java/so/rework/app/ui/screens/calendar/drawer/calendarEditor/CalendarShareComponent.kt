/*
 * Contract for a sharing dialog in which the calendar's name and color are read-only flows.
 * Besides per-user access changes and stop-sharing, it holds its own Decompose child slot, and
 * showInvitePicker is the entry point for the invite picker.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.rework.foundation.service.calcarddav.job.InviteAccessLevel

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface CalendarShareComponent : DialogComponent, UserActionDialogComponent {
  val calendarName: StateFlow<String>
  val calendarColor: StateFlow<Int>

  val shareUsers: StateFlow<List<ShareUserInfo>?>
  val loadingState: StateFlow<Boolean>

  val isShared: StateFlow<Boolean>
  val owner: StateFlow<ShareUserInfo?>
  val accessLevel: StateFlow<InviteAccessLevel?>
  val canDelete: StateFlow<Boolean>

  fun onAccessLevelChange(shareUserInfo: ShareUserInfo)
  fun onStopSharing(shareUserInfo: ShareUserInfo)

  /**
   * The child type is declared as Any, so the UI must check what the active child is before
   * rendering it.
   */
  val dialog: Value<ChildSlot<*, Any>>
  fun showInvitePicker()
}
