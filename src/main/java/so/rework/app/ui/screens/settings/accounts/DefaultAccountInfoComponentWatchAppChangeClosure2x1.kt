/*
 * Fetches the account again by accountId after an app change, replaces the component's account
 * with its UI mapping, and refreshes that account's signatures; refreshSignatures is not called
 * here.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountInfoComponentWatchAppChangeClosure2x1(
    private val component: DefaultAccountInfoComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val nextAccount = component.accountRepo.getAccount(component.accountId)
        // A missing account or a null mapping leaves the current account in place and skips the
        // signature refresh.
        if (nextAccount != null) {
            val account = nextAccount.toUiMapper() ?: return
            component.account = account
            component.refreshAccountSignatures()
        }
    }
}
