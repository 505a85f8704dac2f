/*
 * Two-argument callback over new and old configurations whose body does nothing.
 */
package so.rework.app.ui.screens.chat

class DefaultChatPaneComponentInvokeSuspendInlinedActivateDefaultClosure1x1x2: (Any?, Any?) -> Unit {
    override fun invoke(newConfiguration: Any?, oldConfiguration: Any?) {
    }
}
