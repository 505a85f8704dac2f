/*
 * Draws a dashed rounded-rectangle border behind content as a composable modifier transform. Dp
 * inputs are turned into pixels with the current density, and the draw-cache lambda is remembered
 * on those pixel values and the color, so drawWithCache keeps its cached result until one of them
 * changes.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

internal class ModifierExtensionsDashedBorderClosure(
    private val color: Color,
    private val strokeWidth: Dp,
    private val cornerRadiusDp: Dp,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        val density = LocalDensity.current
        // Conversion depends on screen density; e.g. 2.dp at density 1.5 gives 3px.
        val strokeWidthPx = with(density) { strokeWidth.toPx() }
        val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
        // All three keys are needed: leaving one out would keep drawing with a stale width, radius
        // or color after it changes.
        val onBuildDrawCache: CacheDrawScope.() -> DrawResult = remember(strokeWidthPx, cornerRadiusPx, color) {
            {
                // Drawn behind, so the modified element's own content paints over the border.
                onDrawBehind {
                    // Dashes of 10px separated by 10px gaps
                    val stroke = Stroke(
                        width = strokeWidthPx,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f),
                    )
                    // Fills the full draw size with the stroke centered on the edge, so half the
                    // stroke width lies outside the bounds.
                    drawRoundRect(
                        color = color,
                        cornerRadius = CornerRadius(cornerRadiusPx),
                        style = stroke
                    )
                }
            }
        }
        // Appended after the incoming modifier, so modifiers already in the chain apply first.
        return modifier.then(Modifier.drawWithCache(onBuildDrawCache))
    }
}
