/*
 * Draws the font-color and background-color toolbar buttons and their menus. Both buttons share
 * ColorButtonFace, which shows the icon, a bar in the current color, the command name and an
 * arrow; both menus share ColorMenuItems, built from a map of color to name. A pick reaches the
 * component's update method as a #RRGGBB string. The font pair are classes usable as composable
 * lambdas that read a State and an expanded provider, while the background pair are plain
 * composables given the values directly.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * A value of -1 is drawn as transparent instead of as the ARGB value it would otherwise be, opaque
 * white; every other value is read as ARGB.
 */
private fun colorOf(value: Int): Color = if (value == -1) Color.Transparent else Color(value)

/**
 * Drops the alpha byte and pads to six hex digits: 0xFFFF8000 gives #FF8000, and 0x80 gives
 * #000080.
 */
private fun hexOf(color: Long): String = "#%06X".format(color and 0xFFFFFFL)

@Composable
private fun ColorButtonFace(toolbarItem: ToolbarAction, color: Int, expanded: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        toolbarItem.iconRes?.let {
            Icon(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(20.dp))
        }
        // The bar under the icon shows the current color, 16 dp wide and 3 dp tall.
        Box(Modifier.width(16.dp).height(3.dp).background(colorOf(color)))
    }
    Text(toolbarItem.command.getDisplayName(), fontSize = 12.sp, maxLines = 1)
    // The arrow turns upside down while the menu is open.
    Text(
        text = "▾",
        modifier = Modifier.rotate(if (expanded) 180f else 0f),
    )
}

@Composable
private fun ColorMenuItems(colors: Map<Long, org.jetbrains.compose.resources.StringResource>, onPick: (String) -> Unit) {
    // Items follow the map's iteration order. Each swatch is drawn from the key's ARGB bits, while
    // a pick sends only its RGB part.
    colors.forEach { (color, name) ->
        DropdownMenuItem(
            text = { Text(stringResource(name)) },
            leadingIcon = { Box(Modifier.size(16.dp).background(Color(color.toInt()), CircleShape)) },
            onClick = { onPick(hexOf(color)) },
        )
    }
}

/** Face of the font-color button: the tool's icon over a bar in the current color. */
internal class FontColorButtonContent(
    private val toolbarItem: ToolbarAction,
    private val fontColor: State<Int>,
    private val expandedProvider: () -> Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        ColorButtonFace(toolbarItem, fontColor.value, expandedProvider())
    }
}

/** The font colors to pick from. */
internal class FontColorDropdownMenuContent(
    private val component: EditorToolbarComponent,
    private val expandedProvider: () -> Boolean,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Nothing is composed while the menu is closed.
        if (!expandedProvider()) return
        ColorMenuItems(component.textColor) { component.updateTextColor(it) }
    }
}

/** Face of the background-color button. */
@Composable
fun BackgroundColorButtonContent(toolbarItem: ToolbarAction, bgColor: Int, isExpanded: Boolean) {
    ColorButtonFace(toolbarItem, bgColor, isExpanded)
}

/** The background colors to pick from. */
@Composable
fun BackgroundColorMenuContent(component: EditorToolbarComponent, isExpanded: Boolean) {
    if (!isExpanded) return
    ColorMenuItems(component.backgroundColor) { component.updateBackgroundColor(it) }
}
