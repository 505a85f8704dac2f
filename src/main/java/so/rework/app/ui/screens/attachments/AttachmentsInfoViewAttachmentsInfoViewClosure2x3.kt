/*
 * Implements a row's content slot as an object rather than a lambda. It draws a 16dp cloud icon, a
 * 4dp gap and a one-line label. Both the icon and the label take their color from the one shared
 * hover State. Because invoke reads isSaveHovered.value, Compose recomposes this content whenever
 * that state changes, so the caller only has to flip the state.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cloud
import app.rendavan.desktop.desktop.generated.resources.save_all_to_cloud
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

// Content of the "save all to cloud" button; icon and label switch tint while hovered.
internal class AttachmentsInfoViewAttachmentsInfoViewClosure2x3(
    private val isSaveHovered: State<Boolean>
) : @Composable (RowScope) -> Unit {
    /**
     * The rowScope parameter is never used; the three children are emitted straight into the
     * enclosing row.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A null contentDescription marks the icon as decorative, so the label alone describes the
        // button to accessibility services.
        Icon(
            painter = painterResource(Res.drawable.cloud),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (isSaveHovered.value) {
                RendaVanTheme.colorScheme.attachmentHoverIconTint
            } else {
                RendaVanTheme.colorScheme.attachmentIconTint
            }
        )

        Spacer(modifier = Modifier.width(4.dp))

        // Keeping the label to one line holds the button at a single line of height. The color
        // goes in through a copy of labelMedium, so the rest of that style is kept.
        Text(
            text = stringResource(Res.string.save_all_to_cloud, "{Cloud service}"),
            maxLines = 1,
            style = RendaVanTheme.typography.labelMedium.copy(
                color = if (isSaveHovered.value) {
                    RendaVanTheme.colorScheme.attachmentHoverIconTint
                } else {
                    RendaVanTheme.colorScheme.attachmentIconTint
                }
            )
        )
    }
}
