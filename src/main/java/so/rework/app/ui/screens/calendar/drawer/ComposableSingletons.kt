/*
 * Holds two composable icon lambdas as values of a single object, so each lambda is created once
 * and reused rather than rebuilt at every use; lambda_1 draws the add icon and lambda_2 the
 * vertical more icon, both at 24 dp.
 */
package so.rework.app.ui.screens.calendar.drawer

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.ic_more_vertical
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.theme.RendaVanTheme

internal object `ComposableSingletons$NavigationCalendarDrawerKt` {
    /**
     * The tint is a fixed ARGB literal, so this icon keeps its colour whatever theme is active.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.add),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFF6B7280)
        )
    }

    /**
     * The tint is read from the theme's colour scheme, so it follows the active theme.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_more_vertical),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RendaVanTheme.colorScheme.font6B7280
        )
    }
}
