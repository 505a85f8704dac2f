/*
 * Maps any slot configuration to null, which clears the dialog slot.
 */
package so.rework.app.ui.screens.chat.dialog

object DefaultChatBrowseChannelComponentDialogInvokeSuspendInlinedDismissClosure1x2x1x1 : (Int?) -> Int? {
    override fun invoke(configuration: Int?): Int? = null
}
