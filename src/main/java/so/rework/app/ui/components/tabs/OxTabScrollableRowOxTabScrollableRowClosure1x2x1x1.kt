/*
 * Composable lambda object that draws a 2 dp indicator bar under the tab at selectedPos. On each
 * call it looks up that tab's position and passes it to tabIndicator, which animates the bar's
 * offset and width toward that tab. The bar is then inset 8 dp on both sides and filled with the
 * given color and shape.
 */
package so.rework.app.ui.components.tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Draws the indicator bar beneath the selected tab.
internal class OxTabScrollableRowOxTabScrollableRowClosure1x2x1x1(
    private val tabPositions: List<TabPosition>,
    private val selectedPos: Int,
    private val animationSpec: AnimationSpec<Dp>,
    private val indicatorColor: Color,
    private val indicatorShape: Shape
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // selectedPos must be a valid index into tabPositions, or the list lookup throws. Padding
        // comes after tabIndicator, so the 8 dp inset is taken from inside the animated tab width.
        Box(
            modifier = Modifier
                .tabIndicator(
                    tabPosition = tabPositions[selectedPos],
                    animationSpec = animationSpec
                )
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .height(2.dp)
                .background(indicatorColor, indicatorShape)
        )
    }
}
