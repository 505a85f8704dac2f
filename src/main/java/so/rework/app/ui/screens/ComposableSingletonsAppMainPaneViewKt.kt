/*
 * Holds composable lambdas for the main pane view as single shared values: a help icon, a settings
 * icon and a snackbar renderer.
 */
package so.rework.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_app_settings
import app.rendavan.desktop.desktop.generated.resources.toolbar_help
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData

object ComposableSingletonsAppMainPaneViewKt {
  /**
   * Both icons are 22 dp and tinted white, and a null content description leaves them without an
   * accessibility label.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(painter = painterResource(resource = Res.drawable.toolbar_help), contentDescription =
        null, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  internal val lambda_2: @Composable () -> Unit = {
    val tmp0_iconResource = Res.drawable.toolbar_app_settings
    Icon(painter = painterResource(resource = tmp0_iconResource), contentDescription =
        null, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  /**
   * Takes the snackbar data to display and draws it with OxSnackbar.
   */
  internal val lambda_3: @Composable (OxSnackbarData) -> Unit = {
    OxSnackbar(it)
  }

}
