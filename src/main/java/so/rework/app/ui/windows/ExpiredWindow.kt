/*
 * Shows the expired screen in its own window. The base AppWindow gets a factory that builds the
 * expired component from a lifecycle, and view() passes rootComponent to the delegate's title bar
 * and content.
 */
package so.rework.app.ui.windows

import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowScope
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import so.rework.app.ui.screens.expired.DefaultExpiredComponent
import so.rework.app.ui.screens.expired.ExpiredComponent
import so.rework.app.ui.screens.expired.ExpiredView

class ExpiredWindow(
    appRouter: AppRouter,
    private val closeSplashScreen: (suspend (Long) -> Unit)?,
) : AppWindow<ExpiredComponent>(
    appRouter,
    { lifecycle ->
        DefaultExpiredComponent(DefaultComponentContext(lifecycle), appRouter, AppWindowClass.Expired)
    }
) {
    @Composable
    override fun view() {
        // Keyed on Unit, so the splash screen is closed once when the view enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            closeSplashScreen?.invoke(0)
        }
        // Centered, non-resizable 640 by 600 window; returning false from the key handler leaves
        // every key event unhandled.
        delegate.view(
            title = "",
            resizable = false,
            windowState = rememberWindowState(
                position = WindowPosition.Aligned(Alignment.Center),
                width = 640.dp,
                height = 600.dp,
            ),
            onCloseRequest = { rootComponent.close() },
            onWindowTitle = { AppWindowTitleBar(rootComponent) },
            onWindowKeyEvent = { false },
        ) {
            ExpiredView(rootComponent)
        }
    }
}

@Composable
private fun WindowScope.AppWindowTitleBar(
    component: ExpiredComponent
) {
    // The title bar holds only an empty draggable area, by which the user can move the window.
    WindowDraggableArea {
    }
}
