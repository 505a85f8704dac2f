/*
 * Draws the inside of the first-week-number dropdown button as a row: the current FirstWeekNumber
 * label, an 8 dp gap and a chevron. It only reads its two states and never writes them. A change
 * to firstWeekNumber or showWeekNumber recomposes it with the new label or chevron angle.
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
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

// Label and chevron shown inside the first-week-number dropdown button.
internal class CalendarGeneralViewGeneralViewClosure1x7x2(
    private val firstWeekNumber: State<FirstWeekNumber>,
    private val showWeekNumber: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // RowScope is needed only for weight. The spacer and icon below are emitted outside this
        // block but still land in the caller's row, after the label.
        with(rowScope) {
            Text(
                text = firstWeekNumber.value.toDisplayName(),
                modifier = Modifier.weight(1f),
                style = RendaVanTheme.typography.dropdownItem,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(8.dp))

        // Turns 180 degrees while showWeekNumber is true, pointing up for an open menu and down
        // for a closed one.
        Icon(
            modifier = Modifier
                .rotate(if (showWeekNumber.value) 180.0f else 0.0f)
                .size(24.dp),
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            tint = Color(0xFF90969F)
        )
    }
}
