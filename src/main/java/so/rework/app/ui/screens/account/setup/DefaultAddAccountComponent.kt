/*
 * Hosts the add-account flow inside an app window by building one child account setup component on
 * a child context keyed "accountSetup". Both callbacks handed to that child end the flow the same
 * way, by launching appRouter.completeAddAccount on this component's coroutine scope.
 */
package so.rework.app.ui.screens.account.setup

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter

class DefaultAddAccountComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), AddAccountComponent {

    /**
     * Built eagerly when this component is constructed; the "accountSetup" key must stay unique
     * among this component's child contexts.
     */
    override val accountSetupComponent: DefaultAccountSetupComponent =
        DefaultAccountSetupComponent(
            childContext("accountSetup"),
            null,
            null,
            appRouter,
            {
                coroutineScope.launch {
                    appRouter.completeAddAccount()
                }
            },
            { account, policy ->
                coroutineScope.launch {
                    appRouter.completeAddAccount()
                }
            }
        )
}
