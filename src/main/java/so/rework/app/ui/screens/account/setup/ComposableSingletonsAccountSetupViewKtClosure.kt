/*
 * Maps each created child of the setup stack to its screen composable. The when statement checks
 * the child's instance type, and the matching branch passes that child's component to one view.
 * AccountSetupView invokes this object inside the Children content lambda, once per child that
 * Children shows.
 */
package so.rework.app.ui.screens.account.setup

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import so.rework.app.ui.screens.account.setup.basic.BasicAccountView
import so.rework.app.ui.screens.account.setup.basic.incoming.BasicAccountIncomingView
import so.rework.app.ui.screens.account.setup.basic.outgoing.BasicAccountOutgoingView
import so.rework.app.ui.screens.account.setup.landing.LandingAccountView
import so.rework.app.ui.screens.account.setup.manual.ManualAccountView
import so.rework.app.ui.screens.account.setup.name.NameAccountView
import so.rework.app.ui.screens.account.setup.oauth.OAuthAccountView
import so.rework.app.ui.screens.account.setup.option.OptionAccountView

/**
 * Content of the account setup stack: shows the view matching the active child.
 */
internal object ComposableSingletonsAccountSetupViewKtClosure {

    /**
     * Called with the child that the stack supplies. Because when is used as a statement with no
     * else branch, an instance that matches no branch renders nothing.
     */
    @Composable
    operator fun invoke(it: Child.Created<*, AccountSetupComponent.Child>) {
        // Binding the instance lets each branch smart-cast it and read the component of its own
        // child type.
        when (val instance = it.instance) {
            is AccountSetupComponent.Child.Landing -> LandingAccountView(component = instance.component)
            is AccountSetupComponent.Child.OAuth -> OAuthAccountView(component = instance.component)
            is AccountSetupComponent.Child.Basic -> BasicAccountView(component = instance.component)
            is AccountSetupComponent.Child.Manual -> ManualAccountView(component = instance.component)
            is AccountSetupComponent.Child.Name -> NameAccountView(component = instance.component)
            is AccountSetupComponent.Child.Option -> {
                // The Option child is the screen that the OAuth success closure pushes with
                // Config.Option.
                OptionAccountView(component = instance.component)
            }
            is AccountSetupComponent.Child.Incoming -> BasicAccountIncomingView(component = instance.component)
            is AccountSetupComponent.Child.Outgoing -> BasicAccountOutgoingView(component = instance.component)
        }
    }
}
