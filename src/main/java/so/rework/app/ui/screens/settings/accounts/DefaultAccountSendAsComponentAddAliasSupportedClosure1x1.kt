/*
 * Reports whether an alias can be added, by reloading the stored account and asking an API manager
 * built from it.
 */
package so.rework.app.ui.screens.settings.accounts

import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class DefaultAccountSendAsComponentAddAliasSupportedClosure1x1(
    private val component: DefaultAccountSendAsComponent,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // If the account is missing from the repository, this returns false without building a
        // manager.
        val accountEntity = ServiceLocator.accountRepository.getAccount(component.account.id) ?: return false
        val apiManager = ServiceLocator.nfalManager.createRendaVanApiManager(accountEntity)
        return apiManager.isSupported()
    }
}
