/*
 * Shows a small fixed-size window with the app title, the current version from UpdateWindowArg and
 * an OK button. UpdateWindowComponent only stores the argument on top of BaseAppWindowComponent,
 * and UpdateWindow builds it from the lifecycle. The title bar close and the OK button share one
 * close action.
 */
package so.rework.app.ui.windows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ok
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.appDisplayTitle
import so.rework.app.ui.screens.base.BaseAppWindowComponent

/**
 * Adds nothing but the argument property, which view() reads for the version text.
 */
class UpdateWindowComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    val argument: UpdateWindowArg,
) : BaseAppWindowComponent(appRouter, componentContext, AppWindowClass.Update)

class UpdateWindow(
    appRouter: AppRouter,
    val argument: UpdateWindowArg,
) : AppWindow<UpdateWindowComponent>(
    appRouter,
    { lifecycle -> UpdateWindowComponent(DefaultComponentContext(lifecycle), appRouter, argument) }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // The trailing Unit makes the lambda a () -> Unit instead of returning the launched Job,
        // so it fits both onCloseRequest and onClick.
        val close = { scope.launch { rootComponent.setOpen(false) }; Unit }
        delegate.view(
            title = appDisplayTitle(),
            resizable = false,
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(420.dp, 240.dp),
            ),
            onCloseRequest = close,
            onWindowKeyEvent = { false },
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The version comes from rootComponent.argument, the same object the window was
                // built with.
                Text(text = "${appDisplayTitle()} ${rootComponent.argument.currentVersion}")
                TextButton(onClick = close) {
                    Text(stringResource(Res.string.ok))
                }
            }
        }
    }
}
