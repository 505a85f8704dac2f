/*
 * Shows a fixed-size, centered window for the BizBlock screen, built on AppWindow with a
 * DefaultBizBlockComponent as its root, and closes the splash screen once the window is composed.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState

import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass



import so.rework.app.ui.screens.bizblock.BizBlockComponent
import so.rework.app.ui.screens.bizblock.BizBlockView
import so.rework.app.ui.screens.bizblock.DefaultBizBlockComponent

class BizBlockWindow(
    appRouter: AppRouter,
    private val closeSplashScreen: (suspend (Long) -> Unit)?
) : AppWindow<BizBlockComponent>(
    appRouter,
    {
        /**
         * The factory wraps the value the base class passes in a DefaultComponentContext and tags
         * the component with AppWindowClass.BizBlock.
         */
        DefaultBizBlockComponent(
            componentContext = DefaultComponentContext(it),
            appRouter = appRouter,
            appWindowClass = AppWindowClass.BizBlock
        )
    }
) {

    @Composable
    override fun view() {
        // Keyed on Unit, this effect runs once each time the view enters composition; a null
        // closeSplashScreen skips the call.
        LaunchedEffect(Unit) {
            closeSplashScreen?.invoke(0)
        }
        // Closing the window calls rootComponent.confirm() instead of exiting directly, and the
        // key handler returns false, so key events are not consumed.
        delegate.view(
            title = "",
            resizable = false,
            windowState = rememberWindowState(
                position = WindowPosition.Aligned(Alignment.Center),
                width = 480.dp,
                height = 440.dp
            ),
            onCloseRequest = {
                rootComponent.confirm()
            },
            onWindowKeyEvent = { false },
        ) {
            BizBlockView(rootComponent)
        }
    }
}
