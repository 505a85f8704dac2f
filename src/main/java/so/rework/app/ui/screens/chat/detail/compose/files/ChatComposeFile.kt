/*
 * Represents one local file attached to a chat message draft and tracks its upload into a chat
 * room. The name, URI, MIME type and pixel dimensions are all computed once, at construction, from
 * the path. Upload state is held in a private MutableStateFlow and exposed read-only, and progress
 * is derived from that state. Callers can first check for a remote file with the same name, which
 * moves the state to AlreadyExist. They then call upload, copyAndUpload or replaceAndUpload; the
 * last two set rename or replaceFile before the object hands itself to the uploader, whose
 * callback updates state and remoteFile.
 */
package so.rework.app.ui.screens.chat.detail.compose.files

import android.net.Uri
import com.ninefolders.hd3.data.extension.toIFile
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.manager.PreviewFile
import com.ninefolders.hd3.domain.model.chat.ChatRemoteFile
import com.ninefolders.hd3.domain.model.chat.ChatUploadFile
import com.ninefolders.hd3.domain.model.chat.ReplaceFile
import com.ninefolders.hd3.domain.utils.MimeTable
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import unnamed.ChatComposeFileState
import unnamed.ChatFileUploader

class ChatComposeFile(
    val path: Path,
    val chatRoomId: Long,
    var remoteFile: ChatRemoteFile? = null,
    var previewFile: PreviewFile? = null,
    private val chatManager: ChatAppManager = ServiceLocator.chatAppManager,
    private val fileUploader: ChatFileUploader = ChatFileUploader(chatManager),
) {
    /**
     * A file built with an already-uploaded remoteFile starts as Success; any other file starts as
     * Idle.
     */
    private val _state: MutableStateFlow<ChatComposeFileState> = MutableStateFlow(
        remoteFile?.let {
            ChatComposeFileState.Success(it)
        } ?: ChatComposeFileState.Idle
    )

    val state: StateFlow<ChatComposeFileState> = _state.asStateFlow()

    /**
     * Sharing starts eagerly on the main dispatcher, so progress holds 0f until the first value
     * mapped from state arrives.
     */
    val progress: StateFlow<Float> = ChatComposeFileSpecialMap1(state).stateIn(CoroutineScope(Dispatchers.Main), SharingStarted.Eagerly, 0f)

    val file: File = path.toFile()
    val fileName: String = file.name
    val fileUri: Uri = Uri.fromFile(file)
    val contentType: String = MimeTable.getMimeType(fileName)

    val isImage: Boolean
        get() {
            return MimeTable.isImage(contentType)
                    && !MimeTable.isHeifType(contentType)
                    && !contentType.lowercase(Locale.ROOT).startsWith("image/svg+xml")
        }

    val isVideo: Boolean get() = contentType.lowercase(Locale.ROOT).startsWith("video")
    /**
     * Computed once, while the object is constructed. Images go through toBitmap, and videos go to
     * the bitmap manager; a 1920 by 1080 image yields "1920x1080". SVG files fail isImage and are
     * not video, so they get null.
     */
    val dimension: String? = when {
        // return null in case of Heif
        isImage -> {
            path.toBitmap().let { "${it.width}x${it.height}" }
        }
        isVideo -> {
            ServiceLocator.bitmapManager.getVideoDimension(path.toFile().toIFile())
                ?.let { "${it.width}x${it.height}" }
        }
        else -> {
            null
        }
    }


    var rename: String? = null
    var replaceFile: ReplaceFile? = null

    fun toChatUploadFile(): ChatUploadFile {
        return ChatUploadFile(
            chatRoomId = chatRoomId,
            fileName = fileName,
            fileUri = fileUri,
            contentType = contentType,
            dimension = dimension,
            rename = rename
        )
    }

    /**
     * Unlike isExistRemoteFile, a match here also publishes AlreadyExist with the remote file that
     * was found.
     */
    suspend fun checkExistRemoteFile(fileName: String): Boolean {
        return withContext(Dispatchers.IO) {
            chatManager.existFileOrNull(chatRoomId, fileName)?.let {
                _state.value = ChatComposeFileState.AlreadyExist(it)
                true
            } ?: false
        }
    }

    suspend fun isExistRemoteFile(fileName: String): Boolean {
        return withContext(Dispatchers.IO) {
            chatManager.existFileOrNull(chatRoomId, fileName) != null
        }
    }

    suspend fun upload() {
        // Every state the uploader reports is published. On Success, remoteFile becomes the
        // payload if it is a ChatRemoteFile, and null otherwise.
        fileUploader.upload(this) {
            _state.value = it

            if (it is ChatComposeFileState.Success<*>) {
                remoteFile = it.data as? ChatRemoteFile
            } else if (it is ChatComposeFileState.Loading) {
            }
        }
    }


    suspend fun copyAndUpload() {
        var renameFileName = fileName
        // Each probe runs on IO. A clash also sets the state to AlreadyExist until a free name is
        // found.
        while (checkExistRemoteFile(renameFileName)) {
            renameFileName = renameFileName.rename()
        }

        this.rename = renameFileName

        // Upload with rename
        upload()
    }

    suspend fun replaceAndUpload(remoteFile: ChatRemoteFile) {
        // Files.size reads the local file's size here and throws if the path no longer exists.
        replaceFile = ReplaceFile(
            fileName = fileName,
            targetKey = remoteFile.key,
            fileUri = fileUri,
            fileSize = Files.size(path)
        )

        // Upload with replace
        upload()
    }

    suspend fun cancel() {
        withContext(Dispatchers.IO) {
            // Nothing is cancelled until remoteFile has been set, either by a Success callback or
            // by the constructor.
            remoteFile?.let {
                chatManager.fileUploadCancel(chatRoomId, listOf(it.key))
            }
        }
    }

    /**
     * Equal objects share remoteFile and path, so they also share the hash code. Note that the
     * hash code changes once an upload sets remoteFile.
     */
    override fun equals(other: Any?): Boolean {
        return other is ChatComposeFile && other.path == path && other.remoteFile == remoteFile
    }

    override fun hashCode(): Int {
        return remoteFile?.hashCode()?:path.hashCode()
    }

}
