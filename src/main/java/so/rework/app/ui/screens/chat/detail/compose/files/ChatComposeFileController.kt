/*
 * Holds the files attached to one chat room's compose box and drives their uploads. add rejects a
 * batch if any path fails the size check, appends paths not already listed, reports isChanged
 * through onChanged, then calls runUpload on the IO dispatcher. runUpload walks the current list,
 * starting uploads for new idle files and settling AlreadyExist files by the given policy, with
 * isUploading emitting true before and false after. remove, clearAll and cancelAll cancel a file's
 * work before or without changing the list.
 */
package so.rework.app.ui.screens.chat.detail.compose.files

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.manager.FileManager
import so.rework.app.data.ServiceLocator
import unnamed.ChatComposeFileState
import java.nio.file.Path
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ChatComposeFileController(
    val chatRoomId: Long,
    val onChanged: ((Boolean) -> Unit)? = null,
) {
    internal val fileManager: FileManager = ServiceLocator.fileManager
    /**
     * Baseline for isChanged; while null, any attached file counts as a change.
     */
    internal var originalFiles: List<ChatComposeFile>? = null
    internal val _files = MutableStateFlow(listOf<ChatComposeFile>())
    val files: StateFlow<List<ChatComposeFile>> = _files.asStateFlow()

    private val _showFileSizeExceedsPopup = MutableStateFlow(false)
    val showFileSizeExceedsPopup: StateFlow<Boolean> = _showFileSizeExceedsPopup.asStateFlow()


    private val _isUploading = MutableSharedFlow<Boolean>()
    val isUploading: SharedFlow<Boolean> = _isUploading.asSharedFlow()

    internal val _pendingFiles = MutableSharedFlow<List<ChatComposeFile>>()
    val pendingFiles: SharedFlow<List<ChatComposeFile>> = _pendingFiles.asSharedFlow()

    /**
     * Example: with originalFiles null and one file added, this is true; once originalFiles equals
     * the current list, it is false.
     */
    val isChanged: Boolean
        get() = originalFiles?.let {
            it != files.value
        } ?: files.value.isNotEmpty()

    fun isValidSize(path: Path): Boolean {
        // 100 * 1024 * 1024 = 104,857,600 bytes, and the check is strict, so a file of exactly
        // that size is rejected. A missing path or a directory is also invalid.
        val maxFileSize = 100 * 1024 * 1024
        return if (path.exists() && path.toFile().isFile) {
            path.toFile().length() < maxFileSize
        } else {
            false
        }
    }

    suspend fun dismissFileSizeExceedsPopup() {
        _showFileSizeExceedsPopup.emit(false)
    }

    suspend fun add(paths: List<Path>) {
        // One oversized path rejects the whole batch: nothing is added and only the popup flag is
        // set.
        val isLegacySize = paths.any { !isValidSize(it) }
        if (isLegacySize) {
            _showFileSizeExceedsPopup.emit(true)
            return
        }
        val oldList = files.value
        // Only paths already in the list are dropped, not repeats within this batch. Example: with
        // [a] listed, adding [a, b] gives [a, b].
        val newList = paths
            .filter { filePath -> oldList.none { it.path == filePath } }
            .map { file -> ChatComposeFile(file, chatRoomId) }
            .let {
                oldList + it
            }
        _files.emit(newList)
        onChanged?.invoke(isChanged)
        withContext(Dispatchers.IO) {
            runUpload()
        }

    }

    /**
     * The default Unknown policy reaches the else branch, so AlreadyExist files are removed.
     */
    suspend fun runUpload(policy: ChatComposeFileUploadPolicy = ChatComposeFileUploadPolicy.Unknown) {
        withContext(Dispatchers.IO) {
            _isUploading.emit(true)
            // The list is read once, so remove calls inside the loop publish a new list without
            // changing what this loop visits.
            files.value.forEach { file ->
                when (val state = file.state.value) {
                    is ChatComposeFileState.Idle -> {
                        // Idle files that already have a remote file are skipped, so repeated runs
                        // do not upload them again.
                        if (file.remoteFile == null) {
                            LogTimber.tag("Chat").i("state(Idle)-upload")
                            file.upload()
                        }
                    }

                    is ChatComposeFileState.AlreadyExist -> {
                        when (policy) {
                            ChatComposeFileUploadPolicy.CopyAndUpload -> {
                                LogTimber.tag("Chat").i("policy-CopyAndUpload")
                                file.copyAndUpload()
                            }

                            ChatComposeFileUploadPolicy.ReplaceAndUpload -> {
                                LogTimber.tag("Chat").i("policy-ReplaceAndUpload")
                                file.replaceAndUpload(state.remoteFile)
                            }

                            else -> {
                                LogTimber.tag("Chat").i("policy-Remove")
                                remove(file)
                            }
                        }
                        state.remoteFile
                    }

                    else -> Unit
                }
            }
            // The closing false is emitted on the Main dispatcher, after every file in the loop
            // has been handled.
            withContext(Dispatchers.Main) {
                _isUploading.emit(false)
            }
        }
    }


    suspend fun add(path: Path) {
        add(listOf(path))
    }

    suspend fun remove(file: ChatComposeFile) {
        // The file's work is cancelled before it leaves the list. The filter drops every entry
        // equal to it.
        file.cancel()
        val newList = files.value.filter { it != file }
        _files.emit(newList)
        onChanged?.invoke(isChanged)
    }

    /**
     * Unlike remove, this does not call onChanged.
     */
    suspend fun clearAll() {
        cancelAll()
        _files.emit(listOf())
    }

    suspend fun cancelAll() {
        files.value.forEach { it.cancel() }
    }
}
