/*
 * Draws the inside of the config selector as a composable lambda that receives its row's scope: a
 * weighted label followed by a fixed 24 dp chevron. It only reads two caller-owned states, the
 * selected AppConfigId and the dropdown's expanded flag, so a change to either recomposes this
 * content.
 */
package so.rework.app.ui.screens.account.setup.landing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.restriction.AppConfigId
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Content of the app config selector button: the selected name and a chevron
 * that points up while the dropdown is expanded.
 */
internal class LandingAccountViewLandingAccountViewClosure7x1x2x1x3x7x2(
    private val appConfigIdState: MutableState<AppConfigId?>,
    private val dropdownExpandedState: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // weight exists only on RowScope, hence the with block; weight 1f gives the label all
        // width left after the icon, pushing the chevron to the row's end. A null selection falls
        // back through orEmpty.
        with(rowScope) {
            Text(
                text = appConfigIdState.value?.name.orEmpty(),
                modifier = Modifier.weight(1f),
                style = RendaVanTheme.typography.dropdownItem
            )
        }
        // Rotation is 180 degrees while expanded, flipping the down chevron upward, and 0
        // otherwise; a null contentDescription marks the icon as decorative.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier
                .rotate(if (dropdownExpandedState.value) 180f else 0f)
                .size(24.dp),
            tint = Color(0xFF90969F)
        )
    }
}
