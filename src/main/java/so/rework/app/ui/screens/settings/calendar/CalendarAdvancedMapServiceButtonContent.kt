/*
 * Draws the label row inside the map service button: the name of the selected service, a fixed 8dp
 * gap and a chevron icon. The class is itself a composable lambda over RowScope, so it can be
 * passed straight in as a button's content. It only reads its two states, so the row recomposes
 * when the selected service or the menu-open flag changes.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.model.calendar.MapService
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

/** Row content of the map service button: the selected service name and a chevron that flips while the menu is open. */
internal class CalendarAdvancedMapServiceButtonContent(
    private val mapServiceDelegate: State<MapService>,
    private val showMapServicesDelegate: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        // Modifier.weight exists only inside RowScope, which is why the text is built in this
        // block.
        with(rowScope) {
            // A weight of 1f gives the text all the width left after the gap and the 24dp icon, so
            // a long name is cut to one ellipsized line rather than pushing the chevron out.
            Text(
                text = mapServiceDelegate.value.toDisplayName(),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RendaVanTheme.typography.dropdownItem,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The rotation reads the shared open flag: 180 degrees while the menu is open, 0 while it
        // is closed. The icon carries no content description.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier.rotate(if (showMapServicesDelegate.value) 180f else 0f).size(24.dp),
            tint = Color(0xFF90969F),
        )
    }
}
