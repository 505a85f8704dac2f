/*
 * Shows the localized "today" string in the theme's labelLarge style, as content run inside a
 * RowScope.
 */
package so.rework.app.ui.screens.calendar.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.today
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * As one top-level value, every caller shares the same lambda instance rather than building a new
 * one.
 */
internal val ComposableSingletonsCalendarToolbarViewKtClosure: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(Res.string.today),
        style = RendaVanTheme.typography.labelLarge,
    )
}
