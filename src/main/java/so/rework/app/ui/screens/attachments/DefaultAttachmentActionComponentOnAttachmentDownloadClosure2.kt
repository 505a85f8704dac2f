/*
 * Resolves an attachment to a local file, copies it into the download folder and returns the copy.
 * The content URI comes from the attachment itself or, failing that, from its repository record.
 * When the file manager reports that URI missing, a download is started and awaited, and then the
 * repository is read again for the new URI. On success a "saved" toast with the formatted size is
 * published through the global broker. A missing record, a failed download or an unparseable path
 * each yield null.
 */
package so.rework.app.ui.screens.attachments

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saved

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Attachment

import java.io.File

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toPath

internal class DefaultAttachmentActionComponentOnAttachmentDownloadClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        var contentUri = attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        if (component.fileManager.isNotExist(contentUri)) {
            // Clearing the URI first means a refused or failed download leaves nothing to copy, so
            // the method returns null further down.
            contentUri = null
            val result = component.downloadAttachment(attachment)
            if (result) {
                val localAttach = component.attachmentRepository.getAttachment(attachment.id) ?: return null
                // Blocks until the queued download finishes, and re-reads the repository for the
                // written URI only when the wait reports success.
                val ok = component.downloader.waitingDownloadAll(listOf(localAttach))
                contentUri = if (ok) {
                    component.attachmentRepository.getAttachment(attachment.id)?.contentUri
                } else null
            }
        }

        // Attachments without a stored id fall back to their copied content.
        if (attachment.id <= 0) {
            if (!attachment.contentCopyUri.isNullOrEmpty()) {
                contentUri = attachment.contentCopyUri
            }
        }

        val fileUri = contentUri ?: return null
        val path = fileUri.toPath() ?: return null

        val targetFile = component.fileManager.copyToDownloadFolder(attachment, path)

        val formattedSize = ServiceLocator.stringManager.formatSize(attachment.size)

        // The toast shows the attachment's recorded size, not the size of the copied file.
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                String.format(getString(Res.string.saved), formattedSize),
                component.screenType
            )
        )

        return targetFile
    }
}
