/*
 * Function object that ignores its argument and always returns the configuration captured at
 * construction.
 */
package so.rework.app.ui.screens.chat

class DefaultChatPaneComponentInvokeSuspendInlinedActivateDefaultClosure1x1x1(private val configuration: Any?): (Any?) -> Any? {
    override fun invoke(config: Any?): Any? {
        return configuration
    }
}
