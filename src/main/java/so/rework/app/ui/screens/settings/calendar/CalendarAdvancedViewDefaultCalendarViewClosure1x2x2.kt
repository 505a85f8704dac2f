/*
 * Renders the row showing the current default calendar as a composable lambda over a RowScope. It
 * reads the folder type, folder list and default id from Compose State, so the row recomposes when
 * any of them changes; the open flag of the folder list only turns the chevron. The left part
 * takes all spare width, whether it holds a folder, the last-saved item or a spacer, which keeps
 * the 8 dp gap and icon at the right edge.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.status.ui.CreateFolderType
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

internal class CalendarAdvancedViewDefaultCalendarViewClosure1x2x2(
    private val defaultCalendarFolderType: State<CreateFolderType>,
    private val calendarFolders: State<List<CalendarFolderWithLabel>>,
    private val defaultCalendarFolderId: State<Long>,
    private val showCalendarFolders: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(rowScope: RowScope) {
    with(rowScope) {
      val folderType = defaultCalendarFolderType.value
      if (folderType != CreateFolderType.LastSavedFolder) {
        // Show default folder name
        val folders = calendarFolders.value
        val folderId = defaultCalendarFolderId.value
        // An id with no match falls back to the first folder: id 7 in a list holding ids 3 and 5
        // shows folder 3, and an empty list gives null.
        val folder = folders.firstOrNull { it.id == folderId } ?: folders.firstOrNull()
        if (folder != null) {
          CalendarFolderItemView(
              modifier = Modifier.weight(1f),
              folder = folder
          )
        } else {
          Spacer(Modifier.weight(1f))
        }
      } else {
        CalendarLastAddItemView(modifier = Modifier.weight(1f))
      }
      Spacer(Modifier.width(8.dp))

      val expanded = showCalendarFolders.value
      // Turned 180 degrees while the list is open, so the chevron points up.
      val rotation = if (expanded) 180f else 0f
      Icon(
          painter = painterResource(Res.drawable.chevron_down),
          contentDescription = null,
          modifier = Modifier
              .rotate(rotation)
              .size(24.dp),
          tint = Color(0xFF90969F)
      )
    }
  }
}
