/*
 * Holds one shared composable lambda that emits no UI content when invoked.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import androidx.compose.runtime.Composable

object ComposableSingletonsChatMessageActionBarKt {
    // Empty composable content
    internal val `lambda-1`: @Composable () -> Unit = {
    }
}
