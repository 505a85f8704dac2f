/*
 * Holds four composable lambdas for the company contacts pane view: a navigation drawer icon, a
 * snackbar renderer and two identical framed placeholder boxes. Because they are fields of a
 * singleton object, each lambda is built once, when the object is first used.
 */
package so.rework.app.ui.screens.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_navigation_drawer
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData
import so.rework.app.ui.theme.RendaVanTheme

object `ComposableSingletons$CompanyContactsPaneViewKt` {

  //region Composable lambdas
  internal var lambda_1: @Composable () -> Unit = {
    Icon(
      painter = painterResource(Res.drawable.toolbar_navigation_drawer),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
  }

  /**
   * Takes the snackbar data supplied by the host and draws it with OxSnackbar.
   */
  internal var lambda_2: @Composable (OxSnackbarData) -> Unit = { it: OxSnackbarData ->
    OxSnackbar(it) }

  /**
   * Only the top corners are rounded. The border is drawn before the clip and uses the same 8dp
   * shape, and the padding applies inside the background. The box has no content, so it shows an
   * empty framed panel.
   */
  internal var lambda_3: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize().border(width = 1.dp, color =
        RendaVanTheme.colorScheme.mainContainerOutline, shape = RoundedCornerShape(topStart =
        8.dp, topEnd = 8.dp)).clip(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)).background(color
        = RendaVanTheme.colorScheme.mainContentsBackground).padding(all = 16.dp))
  }

  /**
   * Same framed empty box as lambda_3, but a separate lambda, so editing one leaves the other
   * unchanged.
   */
  internal var lambda_4: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize().border(width = 1.dp, color =
        RendaVanTheme.colorScheme.mainContainerOutline, shape = RoundedCornerShape(topStart =
        8.dp, topEnd = 8.dp)).clip(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)).background(color
        = RendaVanTheme.colorScheme.mainContentsBackground).padding(all = 16.dp))
  }
  //endregion
}
