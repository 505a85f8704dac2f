/*
 * Holds one shared composable that draws the plus drawable as a 24 dp icon for reuse as a stable
 * lambda value.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_plus
import org.jetbrains.compose.resources.painterResource

/**
 * No tint is passed, so the icon takes the current content color. A null description leaves it
 * unannounced by accessibility services.
 */
internal val SettingAccountViewLambda1: @Composable () -> Unit = {
  Icon(painterResource(Res.drawable.ic_plus), null, Modifier.size(24.dp))
}
