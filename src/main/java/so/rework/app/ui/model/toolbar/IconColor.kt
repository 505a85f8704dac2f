/*
 * Names the tint categories used by toolbar icons. `toColor` maps each one, during composition, to
 * a color in the current RendaVanTheme color scheme.
 */
package so.rework.app.ui.model.toolbar

import androidx.compose.runtime.Composable

import so.rework.app.ui.theme.RendaVanTheme

enum class IconColor {
    Primary,
    Secondary,
    Normal,
    Divider;

    @Composable
    fun toColor() = when (this) {
        Primary -> RendaVanTheme.colorScheme.decorateWindowTitleBackground
        Secondary -> RendaVanTheme.colorScheme.toolbarSecondaryIconTint
        Normal -> RendaVanTheme.colorScheme.toolbarIconTint
        Divider -> RendaVanTheme.colorScheme.toolbarDivider
    }
}
