/*
 * Function that ignores its configuration argument and always returns null.
 */
package so.rework.app.ui.screens.chat.detail

object DefaultChatDetailComponentDialogSlotLambdaLambdaInlinedDismissDefaultClosure9x8x1 : (Any?) -> Any? {
    override fun invoke(configuration: Any?): Any? = null
}
