/*
 * Wraps an app window as composable content that renders by calling its view.
 */
package so.rework.app

import androidx.compose.runtime.Composable

import so.rework.app.ui.windows.AppWindow

internal class AppShowMainClosure4x2(private val window: AppWindow<*>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        window.view()
    }
}
