/*
 * Opens an email view by passing the message id, the ACL email list and true to the component's
 * onShowEmailView handler; a null message id does nothing.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.CoroutineScope

internal class QuickAgentWebViewComponentOpenEmailWindowClosure(
    private val messageId: String?,
    private val component: QuickAgentWebViewComponent,
    private val aclEmails: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        messageId ?: return
        component.onShowEmailView.invoke(messageId, aclEmails, true)
    }
}
