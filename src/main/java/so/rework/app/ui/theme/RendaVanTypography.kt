/*
 * Reads three bundled OTF faces (regular, medium, bold) from the generated resources and builds
 * one FontFamily from them. If loading fails, it reports the exception and falls back to the
 * platform default family. appTypography builds a Material 3 Typography from the library defaults.
 * It overrides the size, weight and family of the fifteen styles it copies, taking the family from
 * LocalRendaVanFontFamily at composition time.
 */
package so.rework.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.Font
import androidx.compose.ui.unit.sp

import app.rendavan.desktop.desktop.generated.resources.Res

import so.rework.app.data.ServiceLocator

/**
 * Must run in a coroutine because Res.readBytes suspends. All three reads sit in one try, so one
 * failed file drops the whole family rather than returning a partial one.
 */
suspend fun loadFontFamily(): FontFamily =
    try {
        FontFamily(
            Font(
                "PretendardGOV-Regular",
                Res.readBytes("font/PretendardGOV-Regular.otf"),
                FontWeight.Normal,
                FontStyle.Normal,
            ),
            Font(
                "PretendardGOV-Medium",
                Res.readBytes("font/PretendardGOV-Medium.otf"),
                FontWeight.Medium,
                FontStyle.Normal,
            ),
            Font(
                "PretendardGOV-Bold",
                Res.readBytes("font/PretendardGOV-Bold.otf"),
                FontWeight.Bold,
                FontStyle.Normal,
            ),
        )
    } catch (e: Exception) {
        // The exception is reported before the fallback so text still renders with
        // FontFamily.Default instead of failing the caller.
        ServiceLocator.crashReportManager.sendException(e)
        FontFamily.Default
    }

@Composable
fun appTypography(): Typography {
    // Starting from the defaults keeps each style's line height and letter spacing, since only
    // size, weight and family are replaced below.
    val base = Typography()
    // Reading the local during composition means a newly provided family recomposes callers with
    // updated styles.
    val fontFamily = LocalRendaVanFontFamily.current

    // No style here sets FontWeight.Bold, so the Bold face is chosen only when a caller requests
    // that weight.
    return base.copy(
        displayLarge = base.displayLarge.copy(fontSize = 57.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        displayMedium = base.displayMedium.copy(fontSize = 45.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        displaySmall = base.displaySmall.copy(fontSize = 36.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        headlineLarge = base.headlineLarge.copy(fontSize = 32.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        headlineMedium = base.headlineMedium.copy(fontSize = 28.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        headlineSmall = base.headlineSmall.copy(fontSize = 24.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        titleLarge = base.titleLarge.copy(fontSize = 22.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        titleMedium = base.titleMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily),
        titleSmall = base.titleSmall.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily),
        bodyLarge = base.bodyLarge.copy(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        bodyMedium = base.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        bodySmall = base.bodySmall.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
        labelLarge = base.labelLarge.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily),
        labelMedium = base.labelMedium.copy(fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily),
        labelSmall = base.labelSmall.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily),
    )
}
