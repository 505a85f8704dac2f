/*
 * Converts chat file entities into compose files and publishes them to the controller's files
 * flow, also storing them as the original files when editing. Each file's path and preview come
 * from the file manager. A null or empty list publishes nothing.
 */
package so.rework.app.ui.screens.chat.detail.compose.files

import android.util.Size
import com.ninefolders.hd3.data.model.dimensionSize
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.toChatRemoteFile
import com.ninefolders.hd3.domain.manager.PreviewFile
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.extension.toPath

internal fun ChatComposeFileController.setChatFiles(fileEntities: List<ChatFileEntity>?, isEdit: Boolean) {
    val datas = fileEntities?.map {
        // The path falls back from the locally stored file, if it exists, to the entity's content
        // URI, then to an empty path.
        val file = fileManager.createChatFile(it.chatRoomId, it.fileKey).let { file ->
            if (file.exists()) file else null
        }?.absolutePath.toPath() ?: it.contentUri?.toPath() ?: Path.of("")
        ChatComposeFile(
            path = file,
            chatRoomId = it.chatRoomId,
            remoteFile = it.toChatRemoteFile(),
            previewFile = fileManager.createChatFilePreview(it.chatRoomId, it.fileKey).let { file ->
                if (file.exists()) file else null
            }?.let { file ->
                val size = it.dimensionSize()?.let { size ->
                    Size(size.width, size.height)
                } ?: Size(0, 0)
                // The preview is only attached when its local file exists. It falls back to a 0×0
                // size when the entity has no dimensions.
                PreviewFile(file, null, size)
            })
    }
    if (datas.isNullOrEmpty().not()) {
        // Each call launches a new main-dispatcher coroutine, so the emission happens after this
        // function returns.
        CoroutineScope(Dispatchers.Main).launch {
            if (isEdit) originalFiles = datas!!
            _files.emit(datas!!)
        }
    }
}
