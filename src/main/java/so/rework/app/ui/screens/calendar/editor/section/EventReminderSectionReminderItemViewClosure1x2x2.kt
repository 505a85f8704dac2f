/*
 * Renders a row for the reminder picker, where the title text takes the leftover width and an 8dp
 * gap and a 24dp chevron sit at the trailing end. The class is itself the composable lambda and
 * receives the RowScope its caller supplies.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

import so.rework.app.ui.theme.RendaVanTheme

// Content of the reminder picker button: the selected reminder title followed by a chevron.
internal class EventReminderSectionReminderItemViewClosure1x2x2(
    private val itemTitle: String,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = itemTitle,
            modifier =
                rowScope.run {
                    // weight exists only inside RowScope, so run enters that scope. Weight 1f
                    // gives the text whatever width remains after the 8dp spacer and the 24dp
                    // icon, which keeps the chevron pinned at the end.
                    Modifier
                        .weight(1f)
                },
            style =
                RendaVanTheme
                    .typography
                    .labelMedium
                    .copy(color = RendaVanTheme.colorScheme.font666666),
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Decorative icon with a null contentDescription. Its tint is a fixed color, so it does
        // not follow the theme colorScheme the way the title does.
        Icon(
            painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color(0xFF90969F),
        )
    }
}
