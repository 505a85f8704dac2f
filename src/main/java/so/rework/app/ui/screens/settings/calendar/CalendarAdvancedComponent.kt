/*
 * Contract for the advanced calendar settings page. It exposes state flows for the calendar
 * folders, default folder type and id, last-used id, map service and local cache range, with a
 * setter for each choice. Through its three parent interfaces it also supplies progress, error and
 * user-action dialogs.
 */
package so.rework.app.ui.screens.settings.calendar

import com.ninefolders.hd3.domain.model.calendar.MapService
import com.ninefolders.hd3.domain.status.ui.CreateFolderType
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

interface CalendarAdvancedComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val calendarFolders: StateFlow<List<CalendarFolderWithLabel>>
    val defaultCalendarFolderType: StateFlow<CreateFolderType>
    val defaultCalendarFolderId: StateFlow<Long>
    val calendarLastUsedId: StateFlow<Long>
    val defaultMapService: StateFlow<MapService>
    val localCacheRange: StateFlow<Int>
    fun setLastUsedId()
    fun setDefaultCalendarFolder(calendarId: Long)
    fun updateMapService(value: MapService)
    fun updateLocalCacheRange(value: Int)
}
