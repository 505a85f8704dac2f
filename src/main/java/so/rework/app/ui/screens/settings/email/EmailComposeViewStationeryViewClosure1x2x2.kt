/*
 * Wraps the font-family button content as a class implementing @Composable (RowScope) -> Unit, so
 * an instance can go wherever such a lambda is expected. Its three fields are what that lambda
 * would have captured. It reads showFontFamily.value during composition, so flipping the flag
 * recomposes the chevron.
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
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.screens.compose.component.editor.ComposerFontStyle
import so.rework.app.ui.screens.compose.component.editor.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

/** Font family button content: the current font's name and a chevron that points up while the menu is open. */
internal class EmailComposeViewStationeryViewClosure1x2x2(
    private val component: EmailComposeComponent,
    private val fontFamily: String,
    private val showFontFamily: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {

    /**
     * The RowScope arrives as an ordinary argument rather than a receiver, so weight must be
     * reached through with(scope).
     */
    @Composable
    override fun invoke(scope: RowScope) {
        // Matches a ComposerFontStyle by its stored value, and a family matching none is shown as
        // the raw string. Weight 1f takes the remaining width, keeping the chevron at the end and
        // cutting long names with an ellipsis on one line.
        Text(
            text = ComposerFontStyle.entries.firstOrNull { it.value == fontFamily }?.toDisplayName() ?: fontFamily,
            modifier = with(scope) { Modifier.weight(1f) },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RendaVanTheme.typography.dropdownItem
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Rotated 180 degrees while open. It has no content description, and its tint is a fixed
        // colour not taken from the theme.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier.rotate(if (showFontFamily.value) 180f else 0f).size(size = 24.dp),
            tint = Color(0xFF90969F)
        )
    }
}
