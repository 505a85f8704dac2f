/*
 * Internal object keeps one composable lambda, so every reference gets the same instance.
 */
package so.rework.app.ui.screens.contacts.list.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsListViewKt {
  // Empty composable lambda.
  val lambda_1: @Composable () -> Unit = {}
}
