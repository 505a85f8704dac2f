// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.intui.window.styling

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.window.styling.TitleBarMetrics
import org.jetbrains.jewel.window.styling.TitleBarStyle

fun TitleBarMetrics.Companion.defaults(height: Dp = 40.dp): TitleBarMetrics = TitleBarMetrics(height)

/**
 * Colors are fixed here, while Jewel's light() also takes colors and icons as arguments.
 */
fun TitleBarStyle.Companion.light(
    metrics: TitleBarMetrics = TitleBarMetrics.defaults(),
): TitleBarStyle = TitleBarStyle(Color(0xFFF7F8FA), Color(0xFF000000), metrics)

fun TitleBarStyle.Companion.dark(
    metrics: TitleBarMetrics = TitleBarMetrics.defaults(),
): TitleBarStyle = TitleBarStyle(Color(0xFF2B2D30), Color(0xFFDFE1E5), metrics)
