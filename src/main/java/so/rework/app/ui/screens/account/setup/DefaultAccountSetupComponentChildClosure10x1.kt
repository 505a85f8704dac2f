/*
 * A suspend block that looks up an account and then either moves back through the setup stack or
 * exits the application. The config it holds feeds both the lookup and the log message in the exit
 * branch.
 */
package so.rework.app.ui.screens.account.setup

import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Back from the Option screen: returns to Landing when no account could be
 * loaded, otherwise exits the application.
 */
internal class DefaultAccountSetupComponentChildClosure10x1(
    private val component: DefaultAccountSetupComponent,
    private val config: DefaultAccountSetupComponent.Config,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The lookup runs on the IO dispatcher, and its possibly null result chooses the branch
        // below.
        val account = withContext(Dispatchers.IO, DefaultAccountSetupComponentChildAccountClosure10x1x1(config))

        if (account == null) {
            LogTimber.i("[ReauthDbg][setup] Option onBack account=null → popWhile(Landing)")
            val navigator = component.navigation
            val condition = DefaultAccountSetupComponentChildInvokeSuspendInlinedPopWhileClosure10x1x1()
            val transform = DefaultAccountSetupComponentChildInvokeSuspendInlinedPopWhileClosure10x1x2()
            // navigate gets a condition closure and a transform closure, which match the popWhile
            // shape the log names.
            navigator.navigate(condition, transform)
        } else {
            // This branch requires config to be Config.Option; any other config type throws
            // ClassCastException at this cast.
            LogTimber.w("[ReauthDbg][exit] Option onBack account EXISTS(" + (config as DefaultAccountSetupComponent.Config.Option).account.emailAddress + ") → exitApplication()")
            component.exitApplication.invoke()
        }
    }
}
