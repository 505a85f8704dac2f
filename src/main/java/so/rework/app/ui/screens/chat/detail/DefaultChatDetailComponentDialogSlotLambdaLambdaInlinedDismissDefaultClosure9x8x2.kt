/*
 * Callback taking a new and an old configuration that returns Unit whatever either holds.
 */
package so.rework.app.ui.screens.chat.detail

class DefaultChatDetailComponentDialogSlotLambdaLambdaInlinedDismissDefaultClosure9x8x2 : (Any?, Any?) -> Unit {
    override fun invoke(
        newConfiguration: Any?,
        oldConfiguration: Any?,
    ) {
        val isSuccess = oldConfiguration != null
    }
}
