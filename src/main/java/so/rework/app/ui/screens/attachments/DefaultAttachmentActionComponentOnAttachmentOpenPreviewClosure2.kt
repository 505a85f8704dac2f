/*
 * Shows a preview of an attachment, sending mail messages to the EML viewer and everything else to
 * the general preview window. If the content URI, taken from the attachment or its repository
 * record, points at a missing file, a download starts instead and true is returned. Unlike the
 * open action, this check applies whatever the attachment id.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment

import kotlin.io.path.extension

import kotlinx.coroutines.CoroutineScope

import so.rework.app.extension.toPath
import so.rework.app.ui.windows.EmlViewerWindowArg

internal class DefaultAttachmentActionComponentOnAttachmentOpenPreviewClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val contentUri = attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        if (component.fileManager.isNotExist(contentUri)) {
            component.downloadAttachment(attachment)
            return true
        }

        val path = contentUri.toPath() ?: return false

        // Either the attachment flag or the extension, compared case-insensitively, selects the
        // EML viewer, so "mail.eml" and "mail.EML" both go there.
        if (attachment.isEml || path.extension.uppercase() == "EML") {
            component.appRouter.showEmlViewer(
                EmlViewerWindowArg(component.accountId, contentUri)
            )

        } else {
            component.appRouter.showPreview(attachment)
        }

        return true
    }
}
