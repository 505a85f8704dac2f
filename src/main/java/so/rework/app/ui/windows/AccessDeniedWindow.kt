/*
 * Defines the window for the access-denied screen. The factory given to AppWindow builds a
 * DefaultAccessDeniedComponent from the supplied lifecycle, the router and the AccessDenied window
 * class. view() passes that component to the delegate, which opens a centered 640 by 600 dp window
 * with an empty title.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import java.awt.Dimension
import so.rework.app.ui.screens.accessdenied.AccessDeniedComponent
import so.rework.app.ui.screens.accessdenied.AccessDeniedView
import so.rework.app.ui.screens.accessdenied.DefaultAccessDeniedComponent

class AccessDeniedWindow(
    appRouter: AppRouter
) : AppWindow<AccessDeniedComponent>(
    appRouter = appRouter,
    factory = { lifecycle ->
        DefaultAccessDeniedComponent(
            DefaultComponentContext(lifecycle),
            appRouter,
            AppWindowClass.AccessDenied
        )
    }
) {
    @Composable
    override fun view() {
        val windowState =  rememberWindowState(
            position = WindowPosition(Alignment.Center),
            width = 640.dp,
            height = 600.dp,
        )

        delegate.view(
            title = "",
            minimumWindowSize = Dimension(0, 0),
            onCloseRequest = remember(this) {
                { rootComponent.confirm() }
            },
            onWindowKeyEvent = { false },
            windowState = windowState,
            content = {
                AccessDeniedView(rootComponent)
            }
        )
    }
}
