/*
 * Refreshes mailbox info through an interactor built from the service locator, ignoring the scope
 * it receives.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.interactor.interactors.rendavan.RefreshMailboxInfoInteractor
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

/**
 * Refresh the mailbox info.
 */
internal class DefaultComposeComponentLoadMailboxInfoClosure : suspend (CoroutineScope) -> Unit {

    /**
     * Any value returned by `executeSync` is discarded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        RefreshMailboxInfoInteractor(ServiceLocator)
            .executeSync(Unit)
    }
}
