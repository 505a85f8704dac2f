/*
 * Declares the account setup flow as a Decompose child stack. Each Child wraps the component of
 * one setup step, from the landing screen through server details and options to naming the
 * account. A view draws whichever child is active, and moving between steps changes the stack
 * behind it.
 */
package so.rework.app.ui.screens.account.setup

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import so.rework.app.ui.screens.account.setup.basic.BasicAccountComponent
import so.rework.app.ui.screens.account.setup.basic.incoming.BasicAccountIncomingComponent
import so.rework.app.ui.screens.account.setup.basic.outgoing.BasicAccountOutgoingComponent
import so.rework.app.ui.screens.account.setup.landing.LandingAccountComponent
import so.rework.app.ui.screens.account.setup.manual.ManualAccountComponent
import so.rework.app.ui.screens.account.setup.name.NameAccountComponent
import so.rework.app.ui.screens.account.setup.oauth.OAuthAccountComponent
import so.rework.app.ui.screens.account.setup.option.OptionAccountComponent

interface AccountSetupComponent {
    val stack: Value<ChildStack<*, Child>>

    /**
     * Sealed, so a when over Child used as an expression is checked by the compiler to cover every
     * step.
     */
    sealed class Child {
        class Landing(val component: LandingAccountComponent) : Child()
        class Manual(val component: ManualAccountComponent) : Child()
        class Basic(val component: BasicAccountComponent) : Child()
        class OAuth(val component: OAuthAccountComponent) : Child()
        class Incoming(val component: BasicAccountIncomingComponent) : Child()
        class Outgoing(val component: BasicAccountOutgoingComponent) : Child()
        class Option(val component: OptionAccountComponent) : Child()
        class Name(val component: NameAccountComponent) : Child()
    }
}
