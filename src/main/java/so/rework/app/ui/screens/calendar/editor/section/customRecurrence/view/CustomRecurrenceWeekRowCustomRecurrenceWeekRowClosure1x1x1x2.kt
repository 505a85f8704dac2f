/*
 * Renders one week day's label inside a Row as a callable object. It captures the day and its
 * selection flag at construction and reads them each time Compose invokes it.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.android.eascalendarcommon.EventRecurrence
import so.rework.app.ui.theme.RendaVanTheme

internal class CustomRecurrenceWeekRowCustomRecurrenceWeekRowClosure1x1x1x2(
    private val weekDay: EventRecurrence.WeekDay,
    private val isSelected: Boolean
) : @Composable (RowScope) -> Unit {

    // Shows the upper-cased first letter of the week day's title
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = weekDay.getTitle().first().uppercase(),
            textAlign = TextAlign.Center,
            color = if (isSelected) {
                Color.White
            } else {
                RendaVanTheme.colorScheme.primaryText
            }
        )
    }
}
