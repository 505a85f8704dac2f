/*
 * Suspend block, run for a web-view wheel event, that emits the page's scroll offset, the vertical
 * wheel delta and the content height as one MessageBodyScroll on the owner's scrollBodyState.
 */
package so.rework.app.ui.screens.mail.detail.threads.setup

import com.teamdev.jxbrowser.dom.event.Event
import com.teamdev.jxbrowser.dom.event.WheelEvent
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.MessageBodyScroll

internal class DefaultThreadViewSetupSetupWebViewWheelListenerClosure1x1(
    private val owner: DefaultThreadViewSetup,
    private val scrollTop: Double?,
    private val event: Event,
    private val scrollHeight: Double?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.scrollBodyState.emit(
            MessageBodyScroll(
                scrollTop = scrollTop?.toInt() ?: 0,
                delta = (event as WheelEvent).deltaY().toInt(),
                scrollHeight = scrollHeight?.toInt() ?: 0
            )
        )
    }
}
