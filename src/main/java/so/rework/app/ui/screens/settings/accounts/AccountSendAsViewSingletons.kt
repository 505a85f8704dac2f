/*
 * Groups six fixed icon composables in a single object, each held in a val so callers reuse the
 * same lambda instance. Sizes are 24 dp, or 16 dp for the check marks, and two icons carry an
 * explicit opaque tint.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.close
import app.rendavan.desktop.desktop.generated.resources.done
import app.rendavan.desktop.desktop.generated.resources.menu_check
import app.rendavan.desktop.desktop.generated.resources.pencil
import org.jetbrains.compose.resources.painterResource

object `ComposableSingletons$AccountSendAsViewKt` {
  /**
   * Points to the existing AccountSendAsViewLambda1 value rather than a new lambda, so both names
   * refer to one object.
   */
  internal val lambda_1: @Composable () -> Unit = AccountSendAsViewLambda1

  internal val lambda_2: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.menu_check), null, Modifier.size(16.dp))
  }

  /**
   * Draws exactly what lambda_2 draws, but it is a separate lambda object, so the two are not the
   * same reference.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.menu_check), null, Modifier.size(16.dp))
  }

  /**
   * The color long is ARGB with alpha FF, so the tint is fully opaque and overrides the inherited
   * content color.
   */
  internal val lambda_4: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.close), null, Modifier.size(24.dp), tint = Color(0xFF6B7280))
  }

  internal val lambda_5: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.done), null, Modifier.size(24.dp))
  }

  /**
   * Uses the same fixed tint as lambda_4, which keeps the pencil and close icons the same color.
   */
  internal val lambda_6: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.pencil), null, Modifier.size(24.dp), tint = Color(0xFF6B7280))
  }
}
