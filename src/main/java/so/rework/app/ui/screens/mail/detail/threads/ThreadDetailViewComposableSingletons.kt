/*
 * Exposes four composable lambdas as fields of one object, each set once when the object is first
 * accessed, so every caller reuses the same lambda instance rather than building a new one.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import so.rework.app.ui.components.snackbar.OxSnackbarData

internal object `ComposableSingletons$ThreadDetailViewKt` {
  internal val lambda_1: @Composable (OxSnackbarData) -> Unit = ThreadDetailViewLambda1

  internal val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = ThreadDetailViewLambda2

  internal val lambda_3: @Composable RowScope.() -> Unit = ThreadDetailViewLambda3

  /**
   * Row content that draws a 24dp chevron-down icon with no content description, centered
   * vertically.
   */
  internal val lambda_4: @Composable RowScope.() -> Unit = ThreadDetailViewLambda4
}
