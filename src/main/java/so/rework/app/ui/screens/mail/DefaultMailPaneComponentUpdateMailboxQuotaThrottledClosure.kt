/*
 * Runs one mailbox quota update for a single account as a suspend block; the scope argument is not
 * used.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.interactor.interactors.UpdateMailboxQuotaInteractor
import com.ninefolders.hd3.domain.model.virtual.Account

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/**
 * Updates the mailbox quota for an account; failures are logged (wtf) and swallowed.
 */
internal class DefaultMailPaneComponentUpdateMailboxQuotaThrottledClosure(
    private val account: Account,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The interactor gets a one-element list holding only this account's id.
            UpdateMailboxQuotaInteractor(ServiceLocator).invoke(listOf(account.id))
        } catch (e: Exception) {
            // Catching here keeps any quota failure from reaching whoever runs this block.
            LogTimber.tag("mailbox-quota").wtf(e)
        }
    }
}
