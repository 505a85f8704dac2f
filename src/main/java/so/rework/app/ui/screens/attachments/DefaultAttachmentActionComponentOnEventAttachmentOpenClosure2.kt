/*
 * Opens an event's attachment with the desktop, or starts its download when the local file is
 * missing.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.CoroutineScope
import so.rework.app.extension.toPath

internal class DefaultAttachmentActionComponentOnEventAttachmentOpenClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent,
    private val userAction: Boolean,
    private val eventId: Long,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val contentUri = attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        // When the file is missing, the record's UI state is set to 2 and a download starts. True
        // is returned even though nothing has been opened yet.
        if (component.fileManager.isNotExist(contentUri)) {
            val localAttach = component.attachmentRepository.getAttachment(attachment.id) ?: return false
            component.attachmentRepository.updateUiState(localAttach, 2)
            component.downloadAttachment(attachment)
            return true
        }
        // When the call does not come from the user, a file that is already present counts as
        // success and is not opened.
        if (!userAction) return true
        // A URI with no path gives false; otherwise openFile decides the result.
        val path = contentUri.toPath() ?: return false
        return component.openFile(attachment, path)
    }
}
