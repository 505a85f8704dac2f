/*
 * Opens a server rule picker for one account. DefaultServerRulePickerComponent gets the router,
 * AppWindowClass.ServerRule and ServerRuleWindowArg. view() shows ServerRulePickerView in a
 * centred 760 by 600 dp window.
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
import so.rework.app.ui.screens.settings.accounts.serverrule.DefaultServerRulePickerComponent
import so.rework.app.ui.screens.settings.accounts.serverrule.ServerRulePickerView

/**
 * argument is public, and view() reads it for the title.
 */
class ServerRuleWindow(
    appRouter: AppRouter,
    val argument: ServerRuleWindowArg,
) : AppWindow<DefaultServerRulePickerComponent>(
    appRouter,
    { lifecycle ->
        DefaultServerRulePickerComponent(DefaultComponentContext(lifecycle), appRouter, AppWindowClass.ServerRule, argument)
    }
) {
    @Composable
    override fun view() {
        // This scope lives only as long as view() stays in composition.
        val scope = rememberCoroutineScope()
        // Titled with argument.account.emailAddress, matching ManageSendersWindow in size and
        // title source.
        delegate.view(
            title = argument.account.emailAddress,
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(760.dp, 600.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            ServerRulePickerView(rootComponent)
        }
    }
}
