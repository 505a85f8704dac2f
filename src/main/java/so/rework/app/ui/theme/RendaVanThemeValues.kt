/*
 * Collects the values screens read through RendaVanTheme: colour scheme, text styles, corner
 * shapes and padding steps. Colours and typography are getters that return shared objects, while
 * shapes and paddings are built once with their default values.
 */
package so.rework.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import so.rework.app.ui.theme.colors.ExtendedColors
import so.rework.app.ui.theme.colors.ExtendedLightColors

object RendaVanTheme {
    /**
     * Always returns the light palette; the getter has no condition to pick any other.
     */
    internal val colorScheme: ExtendedColors
        get() = ExtendedLightColors

    val typography: RendaVanTypography
        get() = RendaVanTypography

    val shapes: RendaVanShapes = RendaVanShapes()

    val paddings: RendaVanPaddings = RendaVanPaddings()
}

data class RendaVanShapes(
    val buttonShape: Shape = RoundedCornerShape(6.dp),
    val recipientChipShape: Shape = RoundedCornerShape(4.dp),
)

/**
 * Spacing steps rising from 4 dp to 24 dp, so screens choose one of four named gaps instead of
 * writing raw numbers.
 */
data class RendaVanPaddings(
    val small: Dp = 4.dp,
    val medium: Dp = 8.dp,
    val large: Dp = 16.dp,
    val xlarge: Dp = 24.dp,
)

object RendaVanTypography {
    val bodySmall = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val bodyMedium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
    val labelSmall = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
    val labelMedium = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium)
    val labelLarge = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    /**
     * These styles take their colour directly from ExtendedLightColors rather than through
     * colorScheme, so a change to the colorScheme getter would not reach them.
     */
    val dropdownItem = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, color = ExtendedLightColors.font262626)
    val settingItem = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, color = ExtendedLightColors.font262626)
    val alertDialogText = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, color = ExtendedLightColors.font262626)
    val dialogPositiveText = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ExtendedLightColors.font007AFF)
    val dialogNegativeText = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ExtendedLightColors.font666666)
    val dialogNaturalText = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ExtendedLightColors.font262626)
}
