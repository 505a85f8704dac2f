/*
 * Loads the account for accountId into the component's accountEntity, then emits its email address
 * to _accountEmail, using an empty string when the address is null.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.debug.NPDebug

import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountServerComponentClosure1x1(
    private val component: DefaultAccountServerComponent,
    private val accountId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            // A missing account throws here, so the email is never emitted for an unknown id.
            accountEntity = accountRepository.getAccount(accountId) ?: throw NPDebug.shouldNotBeHere("Account should not be null")
            _accountEmail.emit(accountEntity.emailAddress ?: "")
        }
    }
}
