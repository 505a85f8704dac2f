/*
 * Run as a coroutine body, this tells the handler's listener that loading has finished; it does
 * nothing when no listener is set.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope

internal class OrganizerNewTimeAcceptHandlerAcceptNewTimeProposalClosure1x4(
    private val handler: OrganizerNewTimeAcceptHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.listener?.onLoadingFinished()
    }
}
