package so.rework.app.ui.screens.chat

class DefaultChatPaneComponentInvokeSuspendInlinedActivateDefaultClosure1x1x2: (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
    }
}
