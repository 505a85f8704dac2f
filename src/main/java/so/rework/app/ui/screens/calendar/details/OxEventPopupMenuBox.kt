/*
 * Lets a box mark one child as a popup anchor and open a padded, shadowed menu column beside it.
 * The scope records the anchor's window bounds each time that child is laid out. Whenever Popup
 * asks for a position, the menu's provider reads those bounds, passes them to
 * OxEventHorizontalAnchorPopupProvider and adds the caller's offset. The box keeps one scope for
 * its lifetime, so the recorded bounds survive recompositions.
 */
package so.rework.app.ui.screens.calendar.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/** The scope of [OxEventPopupMenuBox]: marks the popup's anchor and shows the popup beside it. */
class OxEventPopupMenuBoxScope internal constructor() {
    /**
     * This is zero until the anchor is first positioned. Because it is Compose state, a change
     * recomposes the readers, such as the menu's minimum width.
     */
    internal var anchorBounds by mutableStateOf(IntRect.Zero)

    fun Modifier.menuAnchor(type: MenuAnchorType): Modifier =
        onGloballyPositioned { anchorBounds = it.boundsInWindow().roundToIntRect() }

    @Composable
    fun OxEventDetailHorizontalPopupMenu(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        offset: DpOffset?,
        properties: PopupProperties?,
        matchAnchorWidth: Boolean,
        shape: Shape,
        containerColor: Color,
        modifier: Modifier = Modifier,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // A collapsed menu composes no Popup at all.
        if (!expanded) return
        val density = LocalDensity.current
        val shift = with(density) {
            // A null offset counts as (0, 0). For example, DpOffset(4.dp, -2.dp) at density 2
            // gives IntOffset(8, -4).
            IntOffset((offset?.x ?: 0.dp).roundToPx(), (offset?.y ?: 0.dp).roundToPx())
        }
        // Kept across recompositions and rebuilt only when the density changes.
        val horizontal = remember(density) { OxEventHorizontalAnchorPopupProvider(density, 0) }
        val provider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Until menuAnchor has reported bounds, this falls back to the bounds that Popup
                // supplies for its parent layout.
                val anchor = this@OxEventPopupMenuBoxScope.anchorBounds.takeUnless { it == IntRect.Zero } ?: anchorBounds
                return horizontal.calculatePosition(anchor, windowSize, layoutDirection, popupContentSize) + shift
            }
        }
        // Without explicit properties, the popup is created focusable.
        Popup(
            popupPositionProvider = provider,
            onDismissRequest = onDismissRequest,
            properties = properties ?: PopupProperties(focusable = true),
        ) {
            Surface(shape = shape, color = containerColor, shadowElevation = 4.dp) {
                // With matchAnchorWidth, the column is at least as wide as the recorded anchor and
                // may still grow. For example, 200 px at density 2 gives a 100.dp minimum.
                val width = if (matchAnchorWidth) {
                    with(density) { anchorBounds.width.toDp() }
                } else {
                    null
                }
                Column(
                    modifier = modifier.padding(8.dp).then(if (width != null) Modifier.widthIn(min = width) else Modifier),
                    content = content,
                )
            }
        }
    }
}

/** A box whose [content] may anchor a popup menu to one of its children. */
@Composable
fun OxEventPopupMenuBox(
    modifier: Modifier = Modifier,
    content: @Composable OxEventPopupMenuBoxScope.() -> Unit,
) {
    // There is one scope per box, so the bounds that menuAnchor writes are the ones the menu later
    // reads.
    val scope = remember { OxEventPopupMenuBoxScope() }
    Box(modifier) {
        scope.content()
    }
}
