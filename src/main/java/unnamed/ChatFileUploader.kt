/*
 * Uploads one composed chat file and reports each step as a ChatComposeFileState through a
 * caller-supplied callback. It first builds a preview, then hands the upload, preview and replace
 * target to the chat manager with a callback adapter for further progress, and ends in Success or,
 * for NFALException, Error. A mutex in the companion object is shared by all instances, so only
 * one upload runs at a time.
 */
package unnamed

import com.ninefolders.hd3.data.extension.toIFile
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.manager.BitmapManager
import com.ninefolders.hd3.domain.manager.PreviewFile
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.detail.compose.files.ChatComposeFile

class ChatFileUploader(
    private val chatManager: ChatAppManager = ServiceLocator.chatAppManager,
    private val bitmapManager: BitmapManager = ServiceLocator.bitmapManager
) {
    companion object {
        private val uploadMutex = Mutex()
    }

    suspend fun upload(file: ChatComposeFile, onStateChange: (ChatComposeFileState) -> Unit) {
        uploadMutex.withLock {
            // A coroutine cancelled while waiting for the lock throws here and reports no state at
            // all.
            currentCoroutineContext().ensureActive()
            onStateChange.invoke(ChatComposeFileState.Loading(0f))
            try {
                onStateChange.invoke(ChatComposeFileState.Loading(0.01f))
                val previewFile = generatePreviewFile(file)
                onStateChange.invoke(ChatComposeFileState.Loading(0.02f))

                val uploadFile = file.toChatUploadFile()
                val previewLocalFile = previewFile?.file
                val replaceFile = file.replaceFile
                val callback = ChatComposeFileUploadCallback(onStateChange)
                val remoteFile = chatManager.fileUpload(uploadFile, previewLocalFile, replaceFile, callback)
                onStateChange.invoke(ChatComposeFileState.Success(remoteFile))
            } catch (e: NFALException) {
                // Other exceptions, including cancellation, reach the caller without an Error
                // state.
                onStateChange.invoke(ChatComposeFileState.Error(e))
            }
        }
    }

    private suspend fun generatePreviewFile(file: ChatComposeFile): PreviewFile? {
        return bitmapManager.generatePreviewFile(file.contentType, file.file.toIFile())
    }
}
