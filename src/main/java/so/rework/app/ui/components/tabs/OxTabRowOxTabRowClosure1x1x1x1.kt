/*
 * Wraps the tab row's indicator as a composable lambda object: the constructor captures the tab
 * positions, the selected index and the styling values, and each call to invoke emits one Box
 * built from them.
 */
package so.rework.app.ui.components.tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import kotlin.Unit

// Draws the indicator under the selected tab, animated towards its position.
internal class OxTabRowOxTabRowClosure1x1x1x1(
    private val tabPositions: List<TabPosition>,
    private val selectedPos: Int,
    private val animationSpec: AnimationSpec<Dp>,
    private val indicatorHeight: Dp,
    private val indicatorPadding: PaddingValues,
    private val indicatorColor: Color,
    private val indicatorShape: Shape,
) : @Composable () -> Unit {
    /**
     * Precondition: selectedPos must be in 0 until tabPositions.size, or the lookup throws
     * IndexOutOfBoundsException.
     */
    @Composable
    override fun invoke() {
        // Padding comes after height and before background, so the colour fills only the inset
        // area: height 4.dp with 1.dp vertical padding leaves 2.dp of colour.
        Box(
            modifier = Modifier
                .tabIndicator(
                    tabPosition = tabPositions[selectedPos],
                    animationSpec = animationSpec,
                )
                .fillMaxWidth()
                .height(indicatorHeight)
                .padding(indicatorPadding)
                .background(
                    color = indicatorColor,
                    shape = indicatorShape,
                ),
        )
    }
}
