/*
 * Declares the contract for a calendar navigation drawer: moving between dates in a mini month
 * view, a per-account list of calendar folders that can be toggled and shown or hidden, and
 * actions that open dialogs. State is exposed as StateFlow and a Decompose Value for the UI to
 * observe, while the other functions pass user actions back to the implementation.
 */
package so.rework.app.ui.screens.calendar.drawer

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.calendar.AccountCalendarFolder
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface NavigationCalendarDrawerComponent : DialogComponent, UserActionDialogComponent {

    /**
     * StateFlow always holds a current value, so a reader gets the latest string-to-count map at
     * once.
     */
    val shareNotificationCountInfo: StateFlow<Map<String, Int>>

    val loadingState: StateFlow<Boolean>

    fun onDayClick(selectDay: LocalDate)

    fun onToday()

    fun onMoveDate(date: LocalDate)

    fun changeMiniMonthViewType(screenType: CalendarScreenType)

    fun onItemSelected(folder: NavigationFolder)

    val accountWithCalendarFolders: StateFlow<List<AccountCalendarFolder>>

    fun toggleCalendarFolder(accountName: String)

    fun updateCalendarFolders(calendarFolderList: List<CalendarFolderWithLabel>)

    fun updateCalendarFolderVisible(folder: CalendarFolderWithLabel, visible: Boolean)

    /**
     * A Decompose ChildSlot holds zero or one child, so at most one DialogComponent is active at a
     * time.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    fun showInvitationsDialog(accountId: Long)

    fun showCalendarCreateDialog(accountId: Long)

    fun showCalendarEditDialog(folderItem: CalendarFolderWithLabel)

    fun showCalendarShareDialog(folderItem: CalendarFolderWithLabel)

    fun showCalendarSharedByDialog(folderItem: CalendarFolderWithLabel)

    fun onRemoveCalendar(calendar: CalendarFolderWithLabel)
}
