/*
 * Produces a local file URI for an attachment, downloading it first when its file is missing, or
 * null when any step fails.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri
import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.CoroutineScope
import so.rework.app.extension.toPath

internal class DefaultAttachmentActionComponentOnAttachmentSaveAsClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent,
) : suspend (CoroutineScope) -> Uri? {
    override suspend fun invoke(scope: CoroutineScope): Uri? {
        // The attachment's own URI is used first, else the one in its stored record.
        var contentUri = attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        // Only saved attachments (id above 0) are downloaded. The download is started, the stored
        // record is reloaded, and the code waits for it to finish; the URI is then read again. A
        // failure at any step returns null.
        if (attachment.id > 0 && component.fileManager.isNotExist(contentUri)) {
            if (!component.downloadAttachment(attachment)) return null
            val localAttach = component.attachmentRepository.getAttachment(attachment.id) ?: return null
            if (!component.downloader.waitingDownloadAll(listOf(localAttach))) return null
            contentUri = component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        }
        // Unsaved attachments use their copy URI when one is set, replacing any URI found above.
        if (attachment.id <= 0 && !attachment.contentCopyUri.isNullOrEmpty()) {
            contentUri = attachment.contentCopyUri
        }
        // A URI that gives no path yields null.
        val path = contentUri.toPath() ?: return null
        return Uri.fromFile(path.toFile())
    }
}
