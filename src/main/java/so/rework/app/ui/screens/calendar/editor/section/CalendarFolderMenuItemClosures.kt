package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.calendar.editor.EventEditComponent

// A calendar entry of the editor's calendar menu: its color dot and its name.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4x1x1(
    private val calendar: CalendarFolderWithLabel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(10.dp).background(Color(calendar.color), CircleShape))
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = calendar.name.orEmpty())
        }
    }
}

// Moves the event to the picked calendar.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4x1x2x1(
    private val component: EventEditComponent,
    private val calendar: CalendarFolderWithLabel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.setCalendarFolder(calendar, byUser = true)
    }
}
