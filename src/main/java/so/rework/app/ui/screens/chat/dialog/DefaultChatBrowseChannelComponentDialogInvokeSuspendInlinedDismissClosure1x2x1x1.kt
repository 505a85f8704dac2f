package so.rework.app.ui.screens.chat.dialog

object DefaultChatBrowseChannelComponentDialogInvokeSuspendInlinedDismissClosure1x2x1x1 : (Any?) -> Any? {
    override fun invoke(configuration: Any?): Any? = null
}
