package so.rework.app.ui.screens.contacts.details.tabs.files

import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.model.AttachmentUiData

import kotlinx.coroutines.CoroutineScope

import so.rework.app.extension.toPath

internal class DefaultContactFileListComponentOnAttachmentOpenClosure(
    private val attachmentData: AttachmentUiData,
    private val component: DefaultContactFileListComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entity = component.attachmentRepo.getAttachment(attachmentData.id) ?: return
        val attachment = entity.toAttachment(component.attachmentRepo)
        val path = attachment.contentUri?.toPath()
        if (path == null) {
            // Not on disk yet: ask the downloader for it
            component.downloader.attachmentChanged(attachment.id, attachment.flags)
            return
        }
        component.openFile(attachment, path)
    }
}
