// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.intui.standalone.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import org.jetbrains.jewel.foundation.GlobalColors
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalThemeDefinition
import org.jetbrains.jewel.foundation.theme.ThemeDefinition
import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.ui.LocalComponentStyling

fun GlobalColors.Companion.dark(
    panelBackground: Color = Color(0xFF2B2D30),
): GlobalColors = GlobalColors(panelBackground = panelBackground)

fun JewelTheme.Companion.darkThemeDefinition(
    colors: GlobalColors = GlobalColors.dark(),
): ThemeDefinition = ThemeDefinition(isDark = true, globalColors = colors)

fun ComponentStyling.Companion.default(): ComponentStyling = ComponentStyling()

/**
 * This stub only provides theme and styling and ignores swingCompatMode; Jewel's IntUiTheme also
 * sets its own text style and content color.
 */
@Composable
fun IntUiTheme(
    theme: ThemeDefinition,
    styling: ComponentStyling,
    swingCompatMode: Boolean = false,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalThemeDefinition provides theme,
        LocalComponentStyling provides styling,
        content = content,
    )
}
