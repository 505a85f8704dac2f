/*
 * Collects body scroll events and passes each one's scroll top, delta and scroll height, in that
 * order, to the component's scroll tracking.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import kotlinx.coroutines.flow.FlowCollector

import so.rework.app.ui.model.MessageBodyScroll

internal class MailDetailViewMailDetailViewClosure7x2(
    private val component: MailDetailComponent
) : FlowCollector<MessageBodyScroll> {
    override suspend fun emit(value: MessageBodyScroll) {
        component.trackBodyScroll(value.scrollTop, value.delta, value.scrollHeight)
    }
}
