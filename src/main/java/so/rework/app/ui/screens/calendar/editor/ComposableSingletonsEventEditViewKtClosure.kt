/*
 * A single top-level composable content lambda for a RowScope slot, showing the localized
 * more_options string in the theme's labelLarge style; it is created once and reused.
 */
package so.rework.app.ui.screens.calendar.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.more_options

import so.rework.app.ui.theme.RendaVanTheme

internal val ComposableSingletonsEventEditViewKtClosure: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(Res.string.more_options), style = RendaVanTheme.typography.labelLarge)
}
