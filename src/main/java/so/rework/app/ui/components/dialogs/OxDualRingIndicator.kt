/*
 * Draws a loading indicator that never stops spinning: two opposite quarter arcs in one color,
 * turning a full circle every second. An infinite transition moves a rotation angle from 0 to 360
 * degrees with linear easing and restarts it, and the modifier applies that angle to the whole
 * canvas.
 */
package so.rework.app.ui.components.dialogs

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun OxDualRingIndicator(
    size: Dp = 48.dp,
    strokeWidth: Dp = 4.dp,
    strokeCap: StrokeCap = StrokeCap.Round,
    indicatorColor: Color = RendaVanTheme.colorScheme.dualRingIndicator,
) {
    val infiniteTransition = rememberInfiniteTransition()

    val rotation by infiniteTransition.animateFloat(
        0f,
        360f,
        infiniteRepeatable(tween(durationMillis = 1000, easing = LinearEasing), RepeatMode.Restart),
    )

    val modifier = Modifier
        .size(size)
        .rotate(rotation)

    // The draw lambda is remembered on color, width and cap, so it is rebuilt only when one of
    // them changes. The spin needs no new lambda because the modifier applies the rotation.
    val drawRing = remember<DrawScope.() -> Unit>(indicatorColor, strokeWidth, strokeCap) {
        { drawDualRing(indicatorColor, strokeWidth, strokeCap) }
    }
    Canvas(modifier, onDraw = drawRing)
}

private fun DrawScope.drawDualRing(
    indicatorColor: Color,
    strokeWidth: Dp,
    strokeCap: StrokeCap,
) {
    // Both arcs fill the canvas bounds. The first sweeps 0 to 90 degrees and the second 180 to
    // 270, which leaves two equal gaps facing each other.
    drawArc(
        color = indicatorColor,
        startAngle = 0f,
        sweepAngle = 90f,
        useCenter = false,
        style = Stroke(width = strokeWidth.toPx(), cap = strokeCap),
    )

    drawArc(
        color = indicatorColor,
        startAngle = 180f,
        sweepAngle = 90f,
        useCenter = false,
        style = Stroke(width = strokeWidth.toPx(), cap = strokeCap),
    )
}
