/*
 * Navigation completion callback that ignores both configurations and calls the browse component's
 * onDismissed.
 */
package so.rework.app.ui.screens.chat.dialog

class DefaultChatBrowseChannelComponentDialogInvokeSuspendInlinedDismissClosure1x2x1x2(
    private val component: DefaultChatBrowseChannelComponent
) : (Any?, Any?) -> Unit {
    override fun invoke(newConfiguration: Any?, oldConfiguration: Any?) {
        component.onDismissed()
    }
}
