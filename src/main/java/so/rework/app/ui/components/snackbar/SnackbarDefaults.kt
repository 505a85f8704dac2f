/*
 * Holds the snackbar's default shape and colours as composable getters, so each read builds its
 * value fresh and the theme-based ones follow the current RendaVanTheme. Normal snackbars are
 * black with white text, and error ones use their own palette.
 */
package so.rework.app.ui.components.snackbar

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import so.rework.app.ui.theme.RendaVanTheme

/** Contains default values used by [Snackbar] */
internal object SnackbarDefaults {
    val shape: Shape @Composable get() = RoundedCornerShape(8.dp)

    val color: Color @Composable get() = Color(0xFF000000)

    val contentColor: Color @Composable get() = Color(0xFFFFFFFF)

    val dividerColor: Color @Composable get() = Color(0xFF000000)

    /**
     * The action background, the action text and the dismiss action's content all use the theme's
     * primaryHighlight.
     */
    val actionColor: Color @Composable get() = RendaVanTheme.colorScheme.primaryHighlight

    val actionContentColor: Color @Composable get() = RendaVanTheme.colorScheme.primaryHighlight

    val errorColor: Color @Composable get() = Color(0xFFF4DADA)

    val errorContentColor: Color @Composable get() = Color(0xFFC83E36)

    val errorDividerColor: Color @Composable get() = Color(0xFFC83E36)

    /**
     * Error actions use the same grey for fill and text.
     */
    val errorActionColor: Color @Composable get() = Color(0xFF666666)

    val errorActionContentColor: Color @Composable get() = Color(0xFF666666)

    val dismissActionContentColor: Color @Composable get() = RendaVanTheme.colorScheme.primaryHighlight
}
