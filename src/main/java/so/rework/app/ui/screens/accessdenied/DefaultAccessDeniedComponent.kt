/*
 * Confirming closes the window. confirm launches a coroutine on the coroutineScope inherited from
 * BaseAppWindowComponent and calls setOpen(false) there, so confirm returns before the window
 * state changes.
 */
package so.rework.app.ui.screens.accessdenied

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter

class DefaultAccessDeniedComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
) : BaseAppWindowComponent(
    appRouter = appRouter,
    componentContext = componentContext,
    appWindowClass = appWindowClass,
),
    AccessDeniedComponent {

    override fun confirm() {
        coroutineScope.launch {
            setOpen(false)
        }
    }
}
