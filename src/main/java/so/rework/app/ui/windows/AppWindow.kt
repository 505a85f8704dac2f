/*
 * Base for the app's windows: each one owns a LifecycleRegistry and hands it to an
 * AppWindowDelegate along with a factory for the root component. It then forwards open and
 * bring-to-front requests to that component.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.model.AppWindowClass
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.windows.delegate.AppWindowDelegate

abstract class AppWindow<T : AppWindowComponent>(
    val appRouter: AppRouter,
    factory: (LifecycleRegistry) -> T,
) {
    /**
     * Declared before delegate because both the delegate and the component factory receive it.
     */
    val lifecycle: LifecycleRegistry = LifecycleRegistry()

    val delegate: AppWindowDelegate<T> = AppWindowDelegate.create(lifecycle, appRouter, this) { factory(lifecycle) }

    val rootComponent: T get() = delegate.rootComponent

    val windowClass: AppWindowClass get() = rootComponent.appWindowClass

    val windowActive: Boolean get() = lifecycle.state == Lifecycle.State.RESUMED

    open suspend fun showWindow() {
        rootComponent.setOpen(true)
    }

    suspend fun bringToFront() {
        rootComponent.bringToFront()
    }

    @Composable
    abstract fun view()
}
