// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.window.styling

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class TitleBarStyle(
    val background: Color,
    val content: Color,
    val metrics: TitleBarMetrics,
) {
    companion object
}

class TitleBarMetrics(
    val height: Dp,
) {
    companion object
}
