/*
 * Builds the entries of the dropdown that picks the default calendar, as a composable lambda over
 * a ColumnScope. The first entry selects the last saved folder and is marked when that type is
 * active; one entry follows for each folder in the list. Each click hands the choice to the
 * component, then closes the dropdown by setting the shared open flag to false.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.status.ui.CreateFolderType
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

internal class CalendarAdvancedViewDefaultCalendarViewClosure1x2x4(
    private val defaultCalendarFolderType: State<CreateFolderType>,
    private val component: CalendarAdvancedComponent,
    private val showCalendarFolders: MutableState<Boolean>,
    private val calendarFolders: State<List<CalendarFolderWithLabel>>,
    private val defaultCalendarFolderId: State<Long>
) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(columnScope: ColumnScope) {
    // A folder is marked default only when its calendarId is non-null and equals the default id; a
    // click on a folder with no calendarId passes -1 to the component.
    with(columnScope) {
      // Last saved folder item
      OxDropdownMenuItem(
          content = {
            CalendarLastAddItemView(
                modifier = Modifier.weight(1f),
                isLastUsed = defaultCalendarFolderType.value == CreateFolderType.LastSavedFolder
            )
          },
          onClick = {
            component.setLastUsedId()
            showCalendarFolders.value = false
          }
      )

      // Individual folder items
      calendarFolders.value.forEach { folder ->
        OxDropdownMenuItem(
            content = {
              val calendarId = folder.calendarId
              val isDefault = calendarId != null && calendarId == defaultCalendarFolderId.value
              CalendarFolderItemView(
                  modifier = Modifier.weight(1f),
                  folder = folder,
                  isDefault = isDefault
              )
            },
            onClick = {
              component.setDefaultCalendarFolder(folder.calendarId ?: -1L)
              showCalendarFolders.value = false
            }
        )
      }
    }
  }
}
