package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.calendar.editor.EventEditComponent
import so.rework.app.ui.theme.RendaVanTheme

// A calendar entry of the editor's calendar menu (the menu item draws its color dot): its name and its account.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4x1x1(
    private val calendar: CalendarFolderWithLabel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column {
            Text(text = calendar.name.orEmpty())
            // The account line appears only when the calendar has an address.
            calendar.accountEmailAddress?.let { Text(text = it, style = RendaVanTheme.typography.labelSmall) }
        }
    }
}

// Moves the event to the picked calendar.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x3x4x1x2x1(
    private val component: EventEditComponent,
    private val calendar: CalendarFolderWithLabel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // byUser = true marks this as the user's choice rather than a programmatic one.
        component.setCalendarFolder(calendar, byUser = true)
    }
}
