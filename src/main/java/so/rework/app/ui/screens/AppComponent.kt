/*
 * Declares the root window component. It exposes a Decompose child stack of top-level screens and
 * the window-level state flows the window reads: style, an exit request and a minimum size. Each
 * Child wraps the component of one screen.
 */
package so.rework.app.ui.screens

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import java.awt.Dimension
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.model.MenuAction
import so.rework.app.ui.screens.account.setup.AccountSetupComponent
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.MenuBarComponent
import so.rework.app.ui.screens.welcome.WelcomeComponent

interface AppComponent : AppWindowComponent {
    val stack: Value<ChildStack<*, Child>>
    val screenStyle: StateFlow<AppWindowState>
    val exitApplication: StateFlow<Boolean>
    val minimumWindowSize: StateFlow<Dimension>
    val isSetupState: Boolean

    fun onMenuAction(action: MenuAction)
    fun setMinimumWindowSize(size: Dimension)
    suspend fun showOutbox(accountId: Long)

    sealed class Child {
        // Defaults to null, so callers must handle a missing menu bar. Only AppPaneMain overrides
        // it, and it returns its own pane component as the menu bar.
        open val menuBarComponent: MenuBarComponent? get() = null

        data object Loading : Child()
        class Welcome(val component: WelcomeComponent) : Child()
        class AccountSetup(val component: AccountSetupComponent) : Child()
        class AppPaneMain(val component: AppMainPanePaneComponent) : Child() {
            override val menuBarComponent: MenuBarComponent get() = component
        }
    }
}
