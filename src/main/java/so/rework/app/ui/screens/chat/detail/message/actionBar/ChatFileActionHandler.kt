/*
 * Handles the actions a user picks on a chat file attachment: open or preview, reveal in its
 * folder, copy to the download folder, save as, and copy to the system clipboard. Most actions go
 * through download(), which records the file's rawId in downloadingFiles while it fetches the
 * file. The fetched file is kept in a chat cache file and reused when that file already exists.
 * Save As instead reads the raw bytes and hands them to subscribers of saveAsFile. Open falls back
 * to revealing the file's directory when downloading or opening throws.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.toIFile
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.chat.ChatDownloadType
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import java.awt.Desktop
import java.awt.Toolkit
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toPath
import so.rework.app.system.currentOs
import so.rework.app.ui.screens.mail.detail.threads.SaveAsFile

private const val TAG = "CHAT"

class ChatFileActionHandler {
    private val chatAppManager = ServiceLocator.chatAppManager
    private val fileManager = ServiceLocator.fileManager
    private val _saveAsFile = MutableSharedFlow<SaveAsFile>()
    val saveAsFile: SharedFlow<SaveAsFile> = _saveAsFile.asSharedFlow()
    /**
     * Holds the rawId of every file currently inside download(), so observers can show per-file
     * progress; ids are added on entry and removed in a finally block.
     */
    private val _downloadingFiles = MutableStateFlow<List<Long>>(emptyList())
    val downloadingFiles: StateFlow<List<Long>> = _downloadingFiles.asStateFlow()

    /**
     * Results returned by the preview and open paths are dropped here, while an exception thrown
     * by onCopyToClipboard propagates to the caller.
     */
    suspend fun onFileAction(action: ChatFileAction) {
        when(action.type) {
            ChatFileActionType.Preview -> {
                onPreview(action.chatFile)
            }
            ChatFileActionType.Open -> {
                onOpen(action.chatFile)
            }
            ChatFileActionType.Download -> {
                onDownload(action.chatFile)
            }
            ChatFileActionType.SaveAs -> {
                onSaveAs(action.chatFile)
            }
            ChatFileActionType.SaveToGoogleDrive -> {
                onSaveToGoogleDrive(action.chatFile)
            }
            ChatFileActionType.SaveToDirectCloud -> {
                onSaveToDirectCloud(action.chatFile)
            }
            ChatFileActionType.CopyToClipboard -> {
                onCopyToClipboard(action.chatFile)
            }
            ChatFileActionType.Remove -> {

            }
        }
    }

    suspend fun onPreview(chatFile: ChatFileEntity): Result<Unit> {
        return onOpen(chatFile)
    }

    suspend fun onOpen(chatFile: ChatFileEntity): Result<Unit> {
        if (!Desktop.isDesktopSupported()) {
            // unsupported desktop open file.
            return Result.failure(ChatFileError.UnsupportedOnDesktop)
        }

        // Any exception from download() or from opening goes to the catch branch, which tries
        // onBrowseFileDirectory; that call downloads again, but the cache file usually exists by
        // then.
        return try {
            val info = download(chatFile)
            val file = File(info.absolutePath)

            if (file.exists()) {
                // 파일 열기
                withContext(Dispatchers.IO, ChatFileActionHandlerOnOpenClosure2(file))

                Result.success(Unit)
            } else {
                // A missing file after download is a plain failure result, not an exception, so it
                // does not trigger the directory fallback.
                Result.failure(ChatFileError.DownloadFailed)
            }
        } catch (e: Exception) {
            val browseResult = onBrowseFileDirectory(chatFile)
            if (browseResult.isSuccess) {
                // if browse file directory it consider success.
                browseResult
            } else {
                Result.failure(e)
            }
        }
    }

    suspend fun onBrowseFileDirectory(chatFile: ChatFileEntity): Result<Unit> {
        if (!Desktop.isDesktopSupported()) {
            // unsupported desktop open file.
            return Result.failure(ChatFileError.UnsupportedOnDesktop)
        }

        return try {
            val info = download(chatFile)
            val file = File(info.absolutePath)
            if (file.exists()) {
                // 파일 위치 열기
                withContext(Dispatchers.IO, ChatFileActionHandlerOnBrowseFileDirectoryClosure2(file))
                Result.success(Unit)
            } else {
                Result.failure(ChatFileError.DownloadFailed)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Errors are only logged; the caller gets no signal whether the copy to the download folder
     * happened, and nothing is copied when toPath() yields null.
     */
    suspend fun onDownload(chatFile: ChatFileEntity) {
        try {
            val existFile = download(chatFile)

            if (existFile.exists()) {
                val path = existFile.absolutePath.toPath()
                if (path != null) {
                    fileManager.copyToDownloadFolder(
                        fileName = localFileName(chatFile.fileName),
                        sourcePath = path
                    )
                }
            } else {
                // download file not found.
                LogTimber.tag(TAG).v("download file not found")
            }
        } catch (e: Exception) {
            // file download failed.
            LogTimber.tag(TAG).wtf(e)
        }
    }

    /**
     * Splits on the last dot, so "report.v2.pdf" gives name "report.v2" and extension "pdf"; a
     * name without a dot such as "README" yields "README" for both parts because
     * substringBeforeLast and substringAfterLast return the whole string when the delimiter is
     * missing. This path bypasses the cache file and downloadingFiles.
     */
    suspend fun convertToSaveAsFile(chatFile: ChatFileEntity): SaveAsFile? {
        val array = internalDownload(chatFile)

        return if (array.isNotEmpty()) {
            try {
                SaveAsFile(
                    content = array,
                    name = chatFile.fileName.substringBeforeLast("."),
                    extension = chatFile.fileName.substringAfterLast("."),
                    initDir = ServiceLocator.context.externalDownloadDir.path
                )
            } catch (e: Exception) {
                // save as file creation failed.
                LogTimber.tag(TAG).wtf(e)
                null
            }
        } else {
            // download byte array is empty
            LogTimber.tag(TAG).v("download byte array is empty")
            null
        }
    }

    /**
     * Emits on the Main dispatcher; because the shared flow has no replay or buffer, a SaveAsFile
     * emitted while nothing collects saveAsFile is dropped.
     */
    suspend fun onSaveAs(chatFile: ChatFileEntity) {
        val file = convertToSaveAsFile(chatFile)

        file?.let {
            withContext(Dispatchers.Main) {
                _saveAsFile.emit(it)
            }
        }
    }

    suspend fun onSaveToGoogleDrive(chatFile: ChatFileEntity) {
        // TODO: save to google drive is not implemented.
    }

    suspend fun onSaveToDirectCloud(chatFile: ChatFileEntity) {
        // TODO: save to direct cloud is not implemented.
    }

    /**
     * Runs entirely on the IO dispatcher; download or clipboard errors are not caught here.
     */
    suspend fun onCopyToClipboard(chatFile: ChatFileEntity) = withContext(Dispatchers.IO) {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        val info = download(chatFile)
        val file = File(info.absolutePath)

        if (chatFile.isImage) {
            // ImageIO.read returns null for formats it cannot decode, so such images are put on
            // the clipboard as a file instead of as pixels.
            val image = ImageIO.read(file)
            if (image != null) {
                clipboard.setContents(ClipboardImageTransferable(image), null)
            } else {
                clipboard.setContents(ClipboardFileTransferable(file), null)
            }
        } else {
            clipboard.setContents(ClipboardFileTransferable(file), null)
        }
    }

    /**
     * If the same rawId is downloaded twice at once, the list holds it twice and the first call to
     * finish removes both entries, since the filter drops every match.
     */
    private suspend fun download(chatFile: ChatFileEntity): IFile {
        val fileId = chatFile.rawId
        // Mark as downloading
        val currentList = downloadingFiles.value.toMutableList()
        currentList.add(fileId)
        _downloadingFiles.emit(currentList)

        try {
            return internalDownloadAsIFile(chatFile)
        } finally {
            // Always remove from downloading list
            _downloadingFiles.emit(downloadingFiles.value.filter { it != fileId })
        }
    }

    private suspend fun internalDownload(chatFile: ChatFileEntity): ByteArray {
        return withContext(Dispatchers.IO) {
            val cipherFile = chatAppManager.fileDownload(
                roomId = chatFile.chatRoomId,
                fileKey = chatFile.fileKey,
                mediaType = ChatDownloadType.File,
                cancellationToken = null,
                onDownloadProgress = null
            )
            cipherFile.newBufferedInputStream().use { it!!.readBytes() }
        }
    }

    /**
     * The default argument builds the cache file from the sanitized name on every call; when it
     * already exists it is returned without any network download, so two files with the same name
     * share one cache entry.
     */
    private suspend fun internalDownloadAsIFile(
        chatFile: ChatFileEntity,
        outputFile: IFile = fileManager.createChatCacheFile(localFileName(chatFile.fileName)).toIFile()
    ): IFile {
        if (outputFile.exists()) {
            return outputFile
        }

        val array = internalDownload(chatFile)
        val inputStream = ByteArrayInputStream(array)

        // On Windows the file is created before writing; elsewhere Files.newOutputStream creates
        // it with its default options.
        if (currentOs.isWindows) {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        }

        // When the path cannot be converted, nothing is written and the returned file may not
        // exist, which callers see through exists().
        outputFile.absolutePath.toPath()?.let {
            Files.newOutputStream(it).use { os -> inputStream.copyTo(os) }
        }

        return outputFile

    }

    /**
     * Keeps only the last path segment for either separator, so "a/b\\c.txt" becomes "c.txt",
     * while "", "." and ".." become "_" so the name cannot point at a directory.
     */
    private fun localFileName(fileName: String): String {
        val name = fileName.substringAfterLast('/').substringAfterLast('\\')
        return if (name.isBlank() || name == "." || name == "..") "_" else name
    }
}
