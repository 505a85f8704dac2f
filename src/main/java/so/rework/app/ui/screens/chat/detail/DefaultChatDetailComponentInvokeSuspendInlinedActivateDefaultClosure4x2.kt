/*
 * A two-argument callback that does nothing and returns Unit.
 */
package so.rework.app.ui.screens.chat.detail

class DefaultChatDetailComponentInvokeSuspendInlinedActivateDefaultClosure4x2<T, R> : (T, R) -> Unit {
    override fun invoke(t: T, r: R) = Unit
}
