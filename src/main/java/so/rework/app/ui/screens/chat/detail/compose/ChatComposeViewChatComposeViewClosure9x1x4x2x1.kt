/*
 * Suspending action that hands a list of java.io.File objects to the component's file controller.
 */
package so.rework.app.ui.screens.chat.detail.compose

import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ChatComposeViewChatComposeViewClosure9x1x4x2x1(
    private val component: ChatComposeComponent,
    private val files: List<File>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each File becomes an NIO Path in the same order.
        component.fileController.add(files.map(File::toPath))
    }
}
