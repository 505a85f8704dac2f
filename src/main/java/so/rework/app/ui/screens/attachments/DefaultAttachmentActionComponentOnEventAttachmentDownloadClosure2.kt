/*
 * Handles a download request from an event screen. When the content is not on disk, it updates the
 * repository record's UI state, starts a download and returns without copying. Otherwise it copies
 * the existing file to the download folder and publishes a "saved" toast with the formatted size.
 * Unlike the download action that returns a file, it never waits for the download or re-reads the
 * repository.
 */
package so.rework.app.ui.screens.attachments

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saved

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Attachment

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toPath

internal class DefaultAttachmentActionComponentOnEventAttachmentDownloadClosure2(
    private val attachment: Attachment,
    private val component: DefaultAttachmentActionComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val contentUri =
            attachment.contentUri ?: component.attachmentRepository.getAttachment(attachment.id)?.contentUri
        if (component.fileManager.isNotExist(contentUri)) {
            val localAttach = component.attachmentRepository.getAttachment(attachment.id) ?: return
            // The UI state is set before the download starts, and only when a repository record
            // exists; with no record, no download starts either.
            component.attachmentRepository.updateUiState(localAttach, 2)
            component.downloadAttachment(attachment)
            return
        }

        // An unparseable URI ends the action silently, with no copy and no toast.
        component.fileManager.copyToDownloadFolder(attachment, contentUri.toPath() ?: return)

        val formattedSize = ServiceLocator.stringManager.formatSize(attachment.size)
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                String.format(getString(Res.string.saved), formattedSize),
                component.screenType
            )
        )
    }
}
