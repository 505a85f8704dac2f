/*
 * Fills a color dropdown with one item for each entry of colorMaps. Each item is labelled with the
 * name of its value's third component and shows a small round swatch of the key's color. Choosing
 * an item passes the key string to selectColor and then collapses the menu by setting
 * colorMenuExpand to false.
 */
package so.rework.app.ui.screens.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.platform.colorMaps
import so.rework.app.extension.toName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

internal class CategoryEditDialogColorSelectorClosure1x1x2x4(
    private val selectColor: (String) -> Unit,
    private val colorMenuExpand: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(menuScope: ColumnScope) {
        // Items appear in colorMaps' iteration order, and an empty map gives an empty menu; the
        // key string serves both as the value handed to selectColor and, through toColorInt, as
        // the swatch color, for example a 16dp circle clipped and filled with that color.
        colorMaps.forEach { entry ->
            OxDropdownMenuItem(
                text = entry.value.third.toName(),
                onClick = {
                    selectColor(entry.key)
                    colorMenuExpand.value = false
                },
                leadingIcon = {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(Color(entry.key.toColorInt()), CircleShape)
                    )
                }
            )
        }
    }
}
