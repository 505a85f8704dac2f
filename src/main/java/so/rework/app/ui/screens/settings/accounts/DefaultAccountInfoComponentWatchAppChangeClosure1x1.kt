/*
 * Reloads the component's data after an app change: the general signatures refresh first, then the
 * account is fetched again by accountId, mapped to its UI form, and its own signatures refresh.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountInfoComponentWatchAppChangeClosure1x1(
    private val component: DefaultAccountInfoComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.refreshSignatures()
        // A missing account or a null mapping returns early, which keeps the old account and skips
        // refreshAccountSignatures.
        val account = component.accountRepo.getAccount(component.accountId) ?: return
        component.account = account.toUiMapper() ?: return
        component.refreshAccountSignatures()
    }
}
