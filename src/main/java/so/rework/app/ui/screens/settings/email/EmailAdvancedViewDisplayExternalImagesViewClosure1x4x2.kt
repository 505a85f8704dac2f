/*
 * Draws the inside of the anchor button for the "known" external-resources setting: a one-line
 * label and a chevron, laid out in the RowScope it is given. It only reads its inputs and never
 * writes them. The Boolean picks the label text, and the value of the MutableState picks the
 * chevron's rotation. The code that changes that state, or the setting, lies outside this class.
 */
package so.rework.app.ui.screens.settings.email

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
import app.rendavan.desktop.desktop.generated.resources.always_display
import app.rendavan.desktop.desktop.generated.resources.ask_before_displaying
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

/** Label and chevron of the anchor button for the "known" external-resources setting. */
internal class EmailAdvancedViewDisplayExternalImagesViewClosure1x4x2(
    private val isKnownAlwaysShowExternalResources: Boolean,
    private val showKnownResources: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    /**
     * The caller supplies a RowScope, which is what makes weight available to the label.
     */
    @Composable
    override fun invoke(scope: RowScope) {
        // weight is a member of RowScope, so the label's modifier has to be built inside this
        // block.
        with(scope) {
            // true shows "always display" and false shows "ask before displaying". With weight(1f)
            // the text takes the width left after the 8 dp spacer and the 24 dp icon, and it is
            // cut with an ellipsis on one line.
            Text(
                text = stringResource(
                    if (isKnownAlwaysShowExternalResources)
                        Res.string.always_display
                    else
                        Res.string.ask_before_displaying
                ),
                style = RendaVanTheme.typography.dropdownItem,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f)
            )
            // Fixed gap between the label and the chevron.
            Spacer(modifier = Modifier.width(8.dp))
            // Reading showKnownResources.value makes the chevron recompose when that state
            // changes. It points up (180 degrees) while the value is true and down (0 degrees)
            // while it is false.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .rotate(
                        if (showKnownResources.value) 180f
                        else 0f
                    )
                    .size(24.dp),
                tint = Color(0xFF90969F)
            )
        }
    }
}
