// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.foundation

import androidx.compose.ui.graphics.Color

class GlobalColors(
    val panelBackground: Color,
) {
    companion object
}
