/*
 * Pushes the Option screen after an OAuth sign-in. It logs the account's email, builds a
 * Config.Option from the account and the policy, and gives the component's stack navigator two
 * closures.
 */
package so.rework.app.ui.screens.account.setup

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import kotlinx.coroutines.CoroutineScope

/**
 * OAuth success: pushes the Option screen for the signed-in account.
 */
internal class DefaultAccountSetupComponentChildClosure4x1(
    private val account: AccountEntity,
    private val component: DefaultAccountSetupComponent,
    private val policy: PolicyEntity?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogTimber.i("[ReauthDbg][setup] OAuth onNext(" + account.emailAddress + ") → push(Option)")
        val navigator = component.navigation
        // policy may be null and is stored unchanged in the config.
        val config = DefaultAccountSetupComponent.Config.Option(
            account = account,
            policy = policy,
        )
        val transform = DefaultAccountSetupComponentChildInvokeSuspendInlinedPushDefaultClosure4x1x1(config)
        val action = DefaultAccountSetupComponentChildInvokeSuspendInlinedPushDefaultClosure4x1x2()
        // navigate gets the transform built from config, followed by a second closure.
        navigator.navigate(transform, action)
    }
}
