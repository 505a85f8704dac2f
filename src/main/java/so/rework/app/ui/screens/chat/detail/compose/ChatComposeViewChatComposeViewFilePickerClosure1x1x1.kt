/*
 * Suspending action that turns files returned by the FileKit picker into NIO paths and adds them
 * to the component's file controller.
 */
package so.rework.app.ui.screens.chat.detail.compose

import io.github.vinceglb.filekit.core.PlatformFile
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

internal class ChatComposeViewChatComposeViewFilePickerClosure1x1x1(
    private val pickedFiles: List<PlatformFile>,
    private val component: ChatComposeComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Picked files without a local path are skipped.
        val files = pickedFiles.mapNotNull { file ->
            file.path?.let { Path.of(it) }
        }

        // Paths keep the picked order, and an empty list is still passed on when no file had a
        // path.
        component.fileController.add(files)
    }
}
