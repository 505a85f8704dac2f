/*
 * Supplies a row-scoped composable that shows the localized ok label in the theme's medium label
 * style, with size fixed at 13sp, weight 500 and line height 18sp, for use as a row content slot.
 */
package so.rework.app.ui.screens.expired

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ok

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

/**
 * As a top-level value it is one shared lambda instance, reused by every caller.
 */
internal val ComposableSingletonsExpiredViewKtClosure2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(Res.string.ok),
        style = RendaVanTheme.typography.labelMedium.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight(500),
            lineHeight = 18.sp,
        ),
    )
}
