/*
 * Closes the chat detail window when run as a suspending block: it first marks the root component
 * not open, then asks the router to exit this window.
 */
package so.rework.app.ui.windows

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailWindowViewClosure3x1(
    private val chatDetailWindow: ChatDetailWindow,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chatDetailWindow.rootComponent.setOpen(false)
        chatDetailWindow.appRouter.exit(chatDetailWindow)
    }
}
