/*
 * Passes the local path of an event's attachment to onSaveAs, or starts its download when the file
 * is missing.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.CoroutineScope
import so.rework.app.extension.toPath

internal class DefaultAttachmentActionComponentOnEventAttachmentSaveAsClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent,
    private val eventId: Long,
    private val onSaveAs: (String) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val contentUri = attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        // When the file is missing, the record's UI state is set to 2 and a download starts;
        // onSaveAs is not called in that case.
        if (component.fileManager.isNotExist(contentUri)) {
            val localAttach = component.attachmentRepository.getAttachment(attachment.id) ?: return
            component.attachmentRepository.updateUiState(localAttach, 2)
            component.downloadAttachment(attachment)
            return
        }
        // A URI with no path ends here without calling onSaveAs.
        val path = contentUri.toPath() ?: return
        onSaveAs(path.toString())
    }
}
