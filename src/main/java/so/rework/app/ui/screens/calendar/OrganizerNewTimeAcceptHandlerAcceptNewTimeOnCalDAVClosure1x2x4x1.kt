/*
 * Run as a coroutine body, this reports a failed acceptance to the handler's listener; if no
 * listener is set, nothing happens.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope

internal class OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x2x4x1(
    private val handler: OrganizerNewTimeAcceptHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.listener?.onAcceptFailed()
    }
}
