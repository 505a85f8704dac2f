/*
 * Supplies the OS light or dark setting to Compose through a static composition local.
 * ProvideSystemTheme reads Skiko's current theme when it composes, maps it to Compose's
 * SystemTheme and provides it. isSystemThemeDark must run inside that provider, since reading the
 * local elsewhere throws.
 */
package so.rework.app.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.SystemTheme
import org.jetbrains.skiko.SystemTheme as SkikoSystemTheme
import org.jetbrains.skiko.currentSystemTheme

private val LocalSystemTheme = staticCompositionLocalOf<SystemTheme> {
    error("System theme not provided")
}

@Composable
@ReadOnlyComposable
fun isSystemThemeDark(): Boolean {
    return LocalSystemTheme.current == SystemTheme.Dark
}

@Composable
fun ProvideSystemTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalSystemTheme provides currentSystemTheme.asComposeSystemTheme(),
        content = { content() },
    )
}

private fun SkikoSystemTheme.asComposeSystemTheme(): SystemTheme {
    return when (this) {
        SkikoSystemTheme.DARK -> SystemTheme.Dark
        SkikoSystemTheme.LIGHT -> SystemTheme.Light
        // Unknown is provided as is, so isSystemThemeDark reports it as not dark.
        SkikoSystemTheme.UNKNOWN -> SystemTheme.Unknown
    }
}
