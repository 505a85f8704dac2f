/*
 * Draws a clickable, pill-shaped text tab whose text color is one of two theme colors, depending
 * on whether it is selected.
 */
package so.rework.app.ui.components.tabs

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import so.rework.app.extension.handOnHover
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The defaults read theme values, so they resolve during composition; selected and onClick have no
 * defaults and follow defaulted parameters, so callers usually pass them by name.
 */
@Composable
fun OxTab(
    title: String,
    selectedColor: Color = RendaVanTheme.colorScheme.tabSelected,
    unSelectedColor: Color = RendaVanTheme.colorScheme.tabUnSelected,
    textStyle: TextStyle = RendaVanTheme.typography.labelMedium.copy(
        fontWeight = FontWeight.W600
    ),
    selected: Boolean,
    paddingValues: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
    onClick: () -> Unit
) {
    // Clip comes before combinedClickable so the click ripple stays inside the 50 percent rounded
    // shape, and padding comes after it, so the padded area is clickable too.
    Text(
        modifier = Modifier
            .wrapContentWidth(Alignment.CenterHorizontally)
            .handOnHover()
            .clip(RoundedCornerShape(50))
            .combinedClickable(onClick = onClick)
            .padding(paddingValues),
        text = title,
        style = textStyle.copy(
            color = if (selected) selectedColor
            else unSelectedColor
        )
    )
}
