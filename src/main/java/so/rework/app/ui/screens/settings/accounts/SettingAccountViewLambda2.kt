/*
 * Holds one shared composable that draws the minus drawable as a 24 dp icon, the counterpart of
 * the plus icon defined alongside it.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_minus
import org.jetbrains.compose.resources.painterResource

/**
 * Matches the plus icon's 24 dp size and untinted, decorative setup, so the two draw at the same
 * size and color.
 */
internal val SettingAccountViewLambda2: @Composable () -> Unit = {
  Icon(painterResource(Res.drawable.ic_minus), null, Modifier.size(24.dp))
}
