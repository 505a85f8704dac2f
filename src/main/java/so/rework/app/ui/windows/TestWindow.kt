/*
 * Opens a desktop window titled "Test" whose component, a DefaultTestComponent, is built from the
 * window lifecycle and the router. Its content is an empty composable. When the window first
 * enters composition it calls closeSplashScreen with 0, if that callback was supplied.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.arkivanov.decompose.DefaultComponentContext
import kotlinx.coroutines.launch

class TestWindow(
    appRouter: AppRouter,
    private val closeSplashScreen: (suspend (Long) -> Unit)?,
) : AppWindow<DefaultTestComponent>(
    appRouter,
    { lifecycle -> DefaultTestComponent(DefaultComponentContext(lifecycle), appRouter) }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // Keyed on Unit, this runs once each time the view enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            closeSplashScreen?.invoke(0)
        }
        delegate.view(
            title = "Test",
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            TestView(rootComponent)
        }
    }
}

@Composable
private fun TestView(component: DefaultTestComponent) {
}
