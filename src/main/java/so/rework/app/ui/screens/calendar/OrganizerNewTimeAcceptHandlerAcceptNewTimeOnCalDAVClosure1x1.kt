package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.ShowUiProgress

/**
 * Tells the listener, if any, that accepting the new time proposal has started.
 */
internal class OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x1(
    private val handler: OrganizerNewTimeAcceptHandler,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null listener makes this a no-op, and the coroutine scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        handler.listener?.onLoadingStarted(ShowUiProgress.AcceptNewTimeProposal)
    }
}
