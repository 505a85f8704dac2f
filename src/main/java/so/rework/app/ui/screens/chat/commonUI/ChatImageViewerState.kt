/*
 * Holds the Compose state of a chat image viewer: zoom scale, pan offset, the full and thumbnail
 * bitmaps, and a flow of save-as requests. Readers of the snapshot state recompose when it
 * changes, and resetViewport returns the scale to 1 and the offset to zero. Saving runs
 * saveAsInMain on the main dispatcher, and opening hands the file to a new ChatFileActionHandler.
 */
package so.rework.app.ui.screens.chat.commonUI

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap

import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.ChatFileEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileActionHandler
import so.rework.app.ui.screens.mail.detail.threads.SaveAsFile

internal class ChatImageViewerState {
    val chatAppManager: ChatAppManager = ServiceLocator.chatAppManager

    var scale by mutableStateOf(1f)
    var offset by mutableStateOf(Offset.Zero)

    var originalBitmap by mutableStateOf<ImageBitmap?>(null)
    var thumbnailBitmap by mutableStateOf<ImageBitmap?>(null)

    /**
     * The default shared flow has no replay or buffer, so emit waits until every collector has
     * received the value, and a value emitted with no collector is lost.
     */
    internal val _saveAsFile = MutableSharedFlow<SaveAsFile>()
    val saveAs = _saveAsFile.asSharedFlow()

    fun resetViewport() {
        scale = 1f
        offset = Offset.Zero
    }

    suspend fun onSaveAs(chatFile: ChatFileEntity) {
        withContext(Dispatchers.Main) {
            saveAsInMain(chatFile, this@ChatImageViewerState)
        }
    }

    suspend fun onOpen(chatFile: ChatFileEntity) {
        val handler = ChatFileActionHandler()
        handler.onOpen(chatFile)
    }
}
