/*
 * Fills a row with the read filter's display name, followed by a chevron that turns with the
 * menu's open flag. Both values come from MutableState holders owned by the caller and are only
 * read here. The row therefore recomposes when either changes but never changes them itself.
 */
package so.rework.app.ui.screens.mail.search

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

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.model.email.ReadFilter
import so.rework.app.ui.theme.RendaVanTheme

internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x15x2(
    private val readFilterDelegate: MutableState<ReadFilter>,
    private val showReadDelegate: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // The RowScope receiver supplies the weight modifier used on the label.
        with(scope) {
            // Reading the state during composition subscribes this row, so picking another
            // ReadFilter elsewhere redraws the label.
            val readFilter = readFilterDelegate.value

            // Weight 1f gives the label whatever width the 8dp spacer and 24dp icon leave, and a
            // long name is cut to one ellipsized line.
            Text(
                text = readFilter.toDisplayName(),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RendaVanTheme.typography.dropdownItem
            )

            Spacer(Modifier.width(8.dp))

            // The chevron points up while the menu is open.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .rotate(
                        if (showReadDelegate.value) {
                            180f
                        } else {
                            0f
                        }
                    )
                    .size(24.dp),
                tint = Color(0xFF90969F)
            )
        }
    }
}
