/*
 * Turns a local file into an inline attachment for the editor, packaged as a suspend function
 * object that a caller can launch in a coroutine. Its single invoke copies the file into the cache
 * through the service locator's file manager and describes the cached copy, not the source path.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.net.Uri

import com.ninefolders.hd3.domain.extension.toContentType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.utils.InlineUtilities

import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

// Copies the file into the cache and wraps the cached copy as an inline attachment
internal class OkEditorComponentCreateInlineAttachmentClosure2(
    private val path: Path
) : suspend (CoroutineScope) -> Attachment? {

    override suspend fun invoke(scope: CoroutineScope): Attachment? {
        val fileManager = ServiceLocator.fileManager
        // When caching fails, the whole call yields null and no attachment is created.
        val cacheFile = fileManager.fileToCache(path.toFile()) ?: return null
        // Name, size and content type all come from the cached copy; the file URI of that copy is
        // passed through InlineUtilities to form the content URI.
        return Attachment(
            name = cacheFile.fileName.toString(),
            size = Files.size(cacheFile),
            contentType = cacheFile.toContentType(),
            contentUri = InlineUtilities.convertUriToResourceUri(
                Uri.fromFile(
                    cacheFile.toFile()
                ).toString()
            )
        )
    }
}
