/*
 * Draws the trailing row of the color selector button: a swatch of the current color, that color's
 * name from colorMaps, and a chevron. The chevron reads colorMenuExpand, so it recomposes and
 * flips when that flag changes.
 */
package so.rework.app.ui.screens.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.platform.colorMaps
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toName
import so.rework.app.ui.screens.contacts.details.extension.toColorInt
import so.rework.app.ui.theme.RendaVanTheme

internal class CategoryEditDialogColorSelectorClosure1x1x2x2(
    private val color: Int?,
    private val colorMenuExpand: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(buttonScope: RowScope) {
        // A null color falls back to white, so with nothing chosen the swatch is a white 16dp
        // circle and the label is empty.
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(Color(color ?: Color.White.toArgb()), CircleShape)
        )

        // Fixed 8dp gaps separate the swatch, name and chevron.
        Spacer(modifier = Modifier.width(8.dp))

        // Looks up the name by converting each key with toColorInt and comparing it to color. If
        // several keys map to the same int, the first in map order wins; no match yields null.
        val currentColorName = if (color != null) {
            colorMaps.filter { it.key.toColorInt() == color }.values.firstOrNull()
                ?.let { it.third }
        } else null

        // A null color or a failed lookup shows an empty string, so the row keeps its layout.
        Text(
            text = currentColorName?.toName() ?: "",
            modifier = Modifier,
            style = RendaVanTheme.typography.dropdownItem,
        )

        Spacer(modifier = Modifier.width(8.dp))
        // Rotation is 180 degrees while the menu is expanded and 0 when collapsed; the null
        // contentDescription leaves the icon without an accessibility label.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier
                .rotate(if (colorMenuExpand.value) 180f else 0f)
                .size(24.dp),
        )
    }
}
