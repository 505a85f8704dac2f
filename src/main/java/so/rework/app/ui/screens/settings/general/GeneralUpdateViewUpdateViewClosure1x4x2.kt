/*
 * Fills the row of a dropdown anchor for the update check period. It shows the current
 * CheckUpdateOption display name, a fixed 8 dp gap and a chevron. Both values are read from state
 * objects owned by the caller, so the row recomposes when either changes.
 */
package so.rework.app.ui.screens.settings.general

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
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Only reads state here. checkUpdatePeriod supplies the label, and showUpdatePeriod, though
 * mutable, is used just to set the chevron's angle.
 */
internal class GeneralUpdateViewUpdateViewClosure1x4x2(
    private val checkUpdatePeriod: State<CheckUpdateOption>,
    private val showUpdatePeriod: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // weight is a RowScope member, so it is reached through with(scope). The label takes the
        // leftover width and ends with an ellipsis when it needs more than one line.
        Text(
            text = checkUpdatePeriod.value.toDisplayName(),
            modifier = with(scope) { Modifier.weight(1f) },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = RendaVanTheme.typography.dropdownItem
        )

        Spacer(modifier = Modifier.width(8.dp))

        // When showUpdatePeriod is true the chevron is drawn at 180 degrees, pointing up; when
        // false it points down.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier
                .rotate(if (showUpdatePeriod.value) 180f else 0f)
                .size(24.dp),
            tint = Color(0xFF90969F)
        )
    }
}
