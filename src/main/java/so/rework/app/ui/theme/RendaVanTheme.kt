/*
 * Layers composition locals for the app theme. Extended colors, shapes and paddings are provided
 * first, then typography, then a MaterialTheme whose color scheme comes from the colors just
 * provided, all inside ProvideSystemTheme. Most locals throw when read without a provider, so
 * reads must sit beneath the matching provide call.
 */
package so.rework.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

import so.rework.app.ui.dropdrop.DragState
import so.rework.app.ui.theme.colors.ExtendedColors
import so.rework.app.ui.theme.colors.ExtendedLightColors
import so.rework.app.ui.utils.ProvideSystemTheme

@Composable
fun RendaVanThemePreview(content: @Composable () -> Unit){
    // Supplies the platform default font family, so reads of LocalRendaVanFontFamily inside
    // preview content get a value instead of the error default.
    CompositionLocalProvider(LocalRendaVanFontFamily provides FontFamily.Default) {
        RendaVanTheme(content)
    }
}

@Composable
fun RendaVanTheme(content: @Composable () -> Unit) {
    ProvideSystemTheme(
        content = {
            val shapes = RendaVanTheme.shapes
            val paddings = RendaVanTheme.paddings
            ProvideRendaVanThemes(ExtendedLightColors, shapes, paddings) {
                CompositionLocalProvider(
                    LocalRendaVanTypography provides RendaVanTypography
                ) {
                    // This read works only because ProvideRendaVanThemes has already provided the
                    // colors above it; read outside that block, it would hit the error default.
                    val colors = LocalRendaVanColors.current
                    val typography = appTypography()
                    MaterialTheme(
                        colors.systemColorScheme(),
                        content = content,
                        typography = typography,
                    )
                }
            }
        },
    )
}

@Composable
private fun ProvideRendaVanThemes(
    colors: ExtendedColors,
    shape: RendaVanShapes,
    padding: RendaVanPaddings,
    content: @Composable () -> Unit,
) {
    // These are static locals, so providing a different value recomposes everything under this
    // call, not just the code that reads it.
    CompositionLocalProvider(
        LocalRendaVanColors provides colors,
        LocalRendaVanShapes provides shape,
        LocalRendaVanPaddings provides padding,
        content = { content() },
    )
}
@Composable
fun OverlayAwareEffect(
    isOverlayActive: Boolean,
    overlayState: OverlayState = LocalOverlayState.current
) {
    // Keyed on the flag, the effect runs on first composition and again only when isOverlayActive
    // changes, so activate or deactivate is called once per change rather than on every
    // recomposition.
    LaunchedEffect(isOverlayActive) {
        if (isOverlayActive) overlayState.activate() else overlayState.deactivate()
    }
}

val LocalOverlayState = staticCompositionLocalOf { OverlayState() }
val LocalDragState = staticCompositionLocalOf { DragState() }
/**
 * Colors, shapes, paddings, font family and typography have no fallback: reading one without a
 * provider throws IllegalStateException with the given message.
 */
private val LocalRendaVanColors = staticCompositionLocalOf<ExtendedColors> { error("No RendaVanColorPalette provided") }
private val LocalRendaVanShapes = staticCompositionLocalOf<RendaVanShapes> { error("No RendaVanShape provided") }
private val LocalRendaVanPaddings = staticCompositionLocalOf<RendaVanPaddings> { error("No RendaVanPadding provided") }
val LocalRendaVanFontFamily = staticCompositionLocalOf<FontFamily> { error("No RendaVanFontFamily provided") }
private val LocalRendaVanTypography = staticCompositionLocalOf<RendaVanTypography> { error("No RendaVanTypography provided") }
