// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.ui

import androidx.compose.runtime.staticCompositionLocalOf
import org.jetbrains.jewel.window.styling.TitleBarStyle

class ComponentStyling(
    val titleBarStyle: TitleBarStyle? = null,
) {
    companion object
}

internal val LocalComponentStyling = staticCompositionLocalOf { ComponentStyling() }
