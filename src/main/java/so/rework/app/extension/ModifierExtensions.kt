package so.rework.app.extension

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import java.awt.Cursor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Applies block only when condition holds; otherwise the chain is returned unchanged.
 */
inline fun Modifier.runIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) block() else this

/**
 * Same as runIf, under another name.
 */
inline fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    runIf(condition, modifier)

/** Calls [onDoubleClick] on two clicks within the double-tap timeout; single clicks stay with the other handlers. */
fun Modifier.onDoubleClick(onDoubleClick: () -> Unit): Modifier =
    pointerInput(Unit) { coroutineScope { launch(block = ModifierExtensionsOnDoubleClickClosure1x1x1(this@pointerInput, onDoubleClick)) } }

/**
 * Shows the AWT hand cursor while the pointer is over the element.
 */
fun Modifier.handOnHover(): Modifier =
    pointerHoverIcon(PointerIcon(Cursor(Cursor.HAND_CURSOR)))

/** A dashed outline of [color], [strokeWidth] wide, with corners rounded by [cornerRadiusDp]. */
fun Modifier.dashedBorder(color: Color, strokeWidth: Dp, cornerRadiusDp: Dp): Modifier =
    composed(factory = ModifierExtensionsDashedBorderClosure(color, strokeWidth, cornerRadiusDp))
