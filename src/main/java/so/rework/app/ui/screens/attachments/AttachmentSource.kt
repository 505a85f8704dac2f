/*
 * Wraps four kinds of file references (strings, NIO paths, Android Uris and IFiles) and turns each
 * into Attachment models. The Strings and Uris variants convert their items to Paths and reuse the
 * Paths branch. Any item that yields no Path is dropped, so the result may be shorter than the
 * input. A size that can't be read becomes -1.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri
import com.ninefolders.hd3.domain.extension.toContentType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.ninefolders.hd3.domain.utils.MimeTable
import java.nio.file.Path
import so.rework.app.extension.fileSizeOrNull
import so.rework.app.extension.toPath

sealed interface AttachmentSource {
    data class Strings(val strings: List<String>) : AttachmentSource
    data class Paths(val paths: List<Path>) : AttachmentSource
    data class Uris(val uris: List<Uri>) : AttachmentSource
    data class IFiles(val files: List<IFile>) : AttachmentSource

    fun toAttachments(): List<Attachment> = when (this) {
        is IFiles -> files.mapNotNull {
            // An IFile whose contentUri has no local Path is skipped.
            val path = it.contentUri.toPath() ?: return@mapNotNull null
            // The MIME type here comes from the file name through MimeTable, while the Paths
            // branch uses toContentType on the path.
            Attachment(
                name = it.name.toString(),
                size = path.fileSizeOrNull() ?: -1,
                mimeType = MimeTable.getMimeType(it.name.toString()),
                contentUri = Uri.fromFile(path.toFile()).toString()
            )
        }
        is Paths -> paths.map {
            Attachment(
                name = it.fileName.toString(),
                size = it.fileSizeOrNull() ?: -1,
                mimeType = it.toContentType(),
                contentUri = Uri.fromFile(it.toFile()).toString()
            )
        }
        is Strings -> Paths(strings.mapNotNull { it.toPath() }).toAttachments()
        is Uris -> Paths(uris.mapNotNull { it.path.toPath() }).toAttachments()
    }
}
