/*
 * Lists the dialogs the calendar drawer can open, each variant carrying only the account id or
 * folder that dialog needs, so an exhaustive `when` over it must handle all five.
 */
package so.rework.app.ui.screens.calendar.drawer

import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

sealed interface CalendarDrawerDialogConfig {
    data class CalendarCreate(val accountId: Long) : CalendarDrawerDialogConfig
    data class CalendarEdit(val folderItem: CalendarFolderWithLabel, val isShared : Boolean) : CalendarDrawerDialogConfig
    data class CalendarShare(val folderItem: CalendarFolderWithLabel) : CalendarDrawerDialogConfig
    data class CalendarSharedBy(val folderItem: CalendarFolderWithLabel) : CalendarDrawerDialogConfig
    data class CalendarInvitations(val accountId: Long) : CalendarDrawerDialogConfig
}
