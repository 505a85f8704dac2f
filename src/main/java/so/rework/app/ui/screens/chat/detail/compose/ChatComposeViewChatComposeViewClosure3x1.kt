/*
 * Suspend function that joins the file names of the given list into one string and stores it in
 * the held nullable state.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.runtime.MutableState
import so.rework.app.ui.screens.chat.detail.compose.files.ChatComposeFile

internal class ChatComposeViewChatComposeViewClosure3x1(
  private val existUploadFileNamesState: MutableState<String?>,
) : suspend (List<ChatComposeFile>) -> Unit {
  override suspend fun invoke(files: List<ChatComposeFile>) {
    // null when there are no files
    val fileNames = files.map { it.fileName }.takeIf { it.isNotEmpty() }
    // For example, files a.txt and b.png give "a.txt, b.png".
    existUploadFileNamesState.value = fileNames?.joinToString(", ")
  }
}
