/*
 * Suspend closure that opens its file in the system's default application when run.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import java.awt.Desktop
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ChatFileActionHandlerOnOpenClosure2(
  private val file: File,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Throws when the file is missing or nothing can open it.
    Desktop.getDesktop().open(file)
  }
}
