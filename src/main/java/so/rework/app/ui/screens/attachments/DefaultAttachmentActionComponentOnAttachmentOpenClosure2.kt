/*
 * Opens an attachment with its file handler, or starts a download when a stored attachment's
 * content is not on disk. Stored attachments (positive id) use the content URI from the attachment
 * or its repository record, and all others use their copied-content URI. The result is false when
 * no path can be derived, otherwise whatever openFile returns.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment

import kotlinx.coroutines.CoroutineScope

import so.rework.app.extension.toPath

internal class DefaultAttachmentActionComponentOnAttachmentOpenClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val contentUri = attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri

        if (attachment.id > 0 && component.fileManager.isNotExist(contentUri)) {
            component.downloadAttachment(attachment)
            // True here means the action was handled by starting a download, not that a file was
            // opened.
            return true
        }

        val path = if (attachment.id > 0) {
            contentUri.toPath() ?: return false
        } else {
            attachment.contentCopyUri.toPath() ?: return false
        }

        return component.openFile(attachment, path)
    }
}
