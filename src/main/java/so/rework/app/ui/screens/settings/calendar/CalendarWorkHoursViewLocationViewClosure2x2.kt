/*
 * Draws the inside of the work-hours location button as one row: the location's icon, its display
 * name and a chevron. It only reads showLocations, so when that state changes elsewhere, the
 * chevron recomposes to show whether the list is open.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.ninefolders.hd3.domain.model.calendar.WorkHoursLocation

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.toDisplayIcon
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

internal class CalendarWorkHoursViewLocationViewClosure2x2(
    private val location: WorkHoursLocation,
    private val showLocations: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        with(scope) {
            // This icon is decorative, so contentDescription is null and screen readers skip it.
            // The name beside it carries the meaning.
            Icon(
                painter = location.toDisplayIcon(),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFF6B7280),
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives the name all width left after the two 24dp icons and two 8dp
            // spacers, so the chevron stays at the right end. A long name is cut to one line with
            // an ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = location.toDisplayName(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = RendaVanTheme.typography.dropdownItem,
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The chevron is rotated 180 degrees while showLocations is true, so it points up when
            // the list is open and down when it is closed.
            Icon(
                modifier = Modifier
                    .rotate(if (showLocations.value) 180f else 0f)
                    .size(24.dp),
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                tint = Color(0xFF90969F),
            )
        }
    }
}
