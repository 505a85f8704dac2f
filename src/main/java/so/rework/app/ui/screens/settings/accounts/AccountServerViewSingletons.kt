/*
 * Keeps one composable that draws the copy drawable at 20 dp inside a single object, so each read
 * of the property yields the same lambda.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.textfield_copy
import org.jetbrains.compose.resources.painterResource

object `ComposableSingletons$AccountServerViewKt` {
  /**
   * Null content description marks the icon as decorative. The 20 dp size is smaller than the 24
   * dp used for the neighbouring icons.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.textfield_copy), null, Modifier.size(20.dp))
  }
}
