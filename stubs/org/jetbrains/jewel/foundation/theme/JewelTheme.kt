// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.foundation.theme

import androidx.compose.runtime.staticCompositionLocalOf
import org.jetbrains.jewel.foundation.GlobalColors

class JewelTheme private constructor() {
    companion object
}

class ThemeDefinition(
    val isDark: Boolean,
    val globalColors: GlobalColors,
)

internal val LocalThemeDefinition = staticCompositionLocalOf<ThemeDefinition?> { null }
