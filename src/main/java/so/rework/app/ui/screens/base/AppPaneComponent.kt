/*
 * Contract for a pane-level component that adds its pane, app state manager, recent searches and
 * current account to the menu bar and toast abilities.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.MenuBarComponent
import so.rework.app.ui.screens.base.component.ToastComponent

interface AppPaneComponent : MenuBarComponent, ToastComponent {
    val appPane: AppPane

    val appStateManager: AppStateManager

    val recentSearchComponent: RecentSearchComponent

    /**
     * Null is a valid value here, and as a StateFlow it always gives new collectors the current
     * account.
     */
    val currentAccount: StateFlow<Account?>

    fun onActivated()
}
