/*
 * Places a popup next to its anchor by trying MenuPosition placements in order, horizontally and
 * then vertically, and keeping the first placement that fits inside the window. If none fits, it
 * falls back to a window-edge placement picked by which half of the window holds the anchor's
 * center. The chosen offset is reported to onPositionCalculated and then returned to Compose.
 */
package so.rework.app.ui.screens.calendar.details

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

@Stable
internal class OxEventHorizontalAnchorPopupProvider(
  val density: Density,
  val topWindowInsets: Int,
  /** Re-run the provider when the keyboard reference changes. */
  val keyboardSignalState: State<Unit>? = null,
  val verticalMargin: Int = 0,
  val onPositionCalculated: (anchorBounds: IntRect, menuBounds: IntRect) -> Unit = { _, _ -> },
) : PopupPositionProvider {

  // The candidate placements are built once per provider and reused on every calculatePosition
  // call.
  private val EndToAnchorStart = MenuPosition.endToAnchorStart()
  private val StartToAnchorEnd = MenuPosition.startToAnchorEnd()
  private val LeftToWindowLeft = MenuPosition.leftToWindowLeft()
  private val RightToWindowRight = MenuPosition.rightToWindowRight()
  private val CenterToAnchorCenter = MenuPosition.centerToAnchorCenterVertical()
  private val TopToWindowTop = MenuPosition.topToWindowTop()
  private val BottomToWindowBottom = MenuPosition.bottomToWindowBottom()

  override fun calculatePosition(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize
  ): IntOffset {
    // The value is thrown away; only the read matters, because it makes each calculation depend on
    // keyboardSignalState.
    keyboardSignalState?.value

    // Extend the window height by the top window insets
    val windowSize = IntSize(
      width = windowSize.width,
      height = windowSize.height + topWindowInsets
    )

    // calculate x horizontal position; the last candidate is the fallback
    var x = 0
    // StartToAnchorEnd is tried before EndToAnchorStart. The last entry depends on the anchor
    // center: in a 1080 px wide window, a center at x = 300 is below 540 and picks
    // LeftToWindowLeft.
    val xCandidates = listOf(
      StartToAnchorEnd,
      EndToAnchorStart,
      if (anchorBounds.center.x < (windowSize.width / 2)) LeftToWindowLeft else RightToWindowRight
    )
    for ((index, xAnchor) in xCandidates.withIndex()) {
      val xCaddidate = xAnchor.position(anchorBounds, windowSize, popupContentSize.width, layoutDirection)
      if (index != xCandidates.lastIndex) {
        // A candidate that is not last is skipped if the popup would start before 0 or end past
        // the width. With width 1080 and a popup 400 wide, x = 900 ends at 1300 and is skipped.
        // The fallback is taken without this check.
        if ((xCaddidate < 0) || (xCaddidate + popupContentSize.width) > windowSize.width) {
          continue
        }
      }
      x = xCaddidate
      break
    }

    // calculate y vertical position; the last candidate is the fallback
    var y = 0
    val yCandidates = listOf(
      CenterToAnchorCenter,
      if (anchorBounds.center.y < (windowSize.height / 2)) TopToWindowTop else BottomToWindowBottom
    )
    for ((index, yAnchor) in yCandidates.withIndex()) {
      val yCaddidate = yAnchor.position(anchorBounds, windowSize, popupContentSize.height)
      if (index != yCandidates.lastIndex) {
        // The height here includes topWindowInsets, so with a 2000 px window and 80 px insets, a
        // popup ending at 2050 still fits.
        if (yCaddidate < 0 || ((yCaddidate + popupContentSize.height) > windowSize.height)) {
          continue
        }
      }
      y = yCaddidate
      break
    }

    val menuPosition = IntOffset(x, y)
    // This runs on every calculation, and the popup bounds it reports are the chosen offset plus
    // the content size.
    onPositionCalculated.invoke(anchorBounds, IntRect(menuPosition, popupContentSize))
    return menuPosition
  }
}
