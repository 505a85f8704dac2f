/*
 * Deletes each account id the repository returns, one call after another; an exception from one
 * call stops the rest.
 */
package so.rework.app.ui.screens.expired

import kotlinx.coroutines.CoroutineScope

// Signs out: removes every account from this device.
internal class DefaultExpiredComponentLogoutClosure1x1(
    private val component: DefaultExpiredComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.accountRepository.getAccountIds().forEach { accountId ->
            component.accountRepository.deleteAccount(accountId)
        }
    }
}
