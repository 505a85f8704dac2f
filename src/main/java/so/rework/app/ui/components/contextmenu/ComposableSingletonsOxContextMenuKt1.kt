/*
 * Holds one composable lambda whose body is empty, so it draws nothing.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.Composable

internal object ComposableSingletonsOxContextMenuKt {
    // Empty composable content
    internal val lambda_1: @Composable () -> Unit = {
    }
}
