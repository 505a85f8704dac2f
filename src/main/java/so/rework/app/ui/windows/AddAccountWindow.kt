/*
 * Window for adding an account. Its root component is a DefaultAddAccountComponent built on the
 * window's own lifecycle. Its content is AddAccountView, centred at 960 by 680 dp.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import so.rework.app.ui.appDisplayTitle
import so.rework.app.ui.screens.account.setup.AddAccountComponent
import so.rework.app.ui.screens.account.setup.AddAccountView
import so.rework.app.ui.screens.account.setup.DefaultAddAccountComponent

class AddAccountWindow(
    appRouter: AppRouter,
) : AppWindow<AddAccountComponent>(
    appRouter,
    { lifecycle ->
        DefaultAddAccountComponent(DefaultComponentContext(lifecycle), appRouter, AppWindowClass.AddAccount)
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // Closing only calls the component's suspend setOpen(false), launched in a scope tied to
        // this composition. The key handler always returns false, so the window consumes no key
        // events itself.
        delegate.view(
            title = appDisplayTitle(),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(960.dp, 680.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            AddAccountView(rootComponent)
        }
    }
}
