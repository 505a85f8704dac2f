/*
 * Returns the captured configuration for any input and ignores the argument.
 */
package so.rework.app.ui.screens.chat.detail

class DefaultChatDetailComponentInvokeSuspendInlinedActivateDefaultClosure4x1<T, R>(private val configuration: R?) : (T) -> R? {
    override fun invoke(it: T) = configuration
}
