/*
 * Suspending block that asks the app router to exit the chat detail window it holds, without
 * changing the root component's open flag.
 */
package so.rework.app.ui.windows

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailWindowViewClosure6x1(
    private val chatDetailWindow: ChatDetailWindow,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chatDetailWindow.appRouter.exit(chatDetailWindow)
    }
}
