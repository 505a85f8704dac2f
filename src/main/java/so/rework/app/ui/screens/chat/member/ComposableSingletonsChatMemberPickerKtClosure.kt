/*
 * A single shared composable lambda that emits no UI when invoked.
 */
package so.rework.app.ui.screens.chat.member

import androidx.compose.runtime.Composable

internal object ComposableSingletonsChatMemberPickerKtClosure : @Composable () -> Unit {
    // Renders nothing
    @Composable
    override fun invoke() {
    }
}
