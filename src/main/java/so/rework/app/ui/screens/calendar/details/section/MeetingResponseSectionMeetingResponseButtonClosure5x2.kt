/*
 * Renders a response button's label as a Compose row-slot lambda, drawing the given title in the
 * given tint with the theme's medium label style.
 */
package so.rework.app.ui.screens.calendar.details.section

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import so.rework.app.ui.theme.RendaVanTheme

internal class MeetingResponseSectionMeetingResponseButtonClosure5x2(
    val title: String,
    val tintColor: ULong
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = title,
            color = Color(tintColor),
            style = RendaVanTheme.typography.labelMedium,
        )
    }
}
