/*
 * Pairs a fill colour with the colour of its outline stroke.
 */
package so.rework.app.ui.theme.colors

import androidx.compose.ui.graphics.Color

data class ColorWithStroke(
    val color: Color,
    val stroke: Color,
)
