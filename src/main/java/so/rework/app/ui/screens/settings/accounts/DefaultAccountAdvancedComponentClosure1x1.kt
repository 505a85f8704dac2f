/*
 * A suspend function object that loads an account by id from the component's repository, maps it
 * to its UI model and stores it in the component.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope

// Loads the account for the component; an unknown account is a programming error.
internal class DefaultAccountAdvancedComponentClosure1x1(
    private val component: DefaultAccountAdvancedComponent,
    private val accountId: Long,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused, and the only result is the write to component.account. A
     * missing account throws before that write, so the property keeps its previous value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val account = component.accountRepo.getAccount(accountId)?.let { domainAccount ->
            domainAccount.toUiMapper()
        } ?: throw NPDebug.shouldNotBeHere("Account should not be null")
        component.account = account
    }
}
