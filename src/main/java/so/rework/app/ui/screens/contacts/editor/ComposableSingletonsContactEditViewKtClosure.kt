/*
 * Provides a shared composable lambda that draws nothing when invoked.
 */
package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.Composable

// Empty composable content.
internal object ComposableSingletonsContactEditViewKtClosure : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    }
}
