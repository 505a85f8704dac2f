package so.rework.app.ui.screens.contacts.details.tabs.files

import com.ninefolders.hd3.domain.model.AttachmentUiData
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.status.ui.AttachmentSource

import kotlinx.coroutines.CoroutineScope

internal class DefaultContactFileListComponentLoadContactFileListClosure2(
    private val contact: Contact,
    private val component: DefaultContactFileListComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component._isLoading.emit(true)
        // The attachments of the mails exchanged with the contact, newest mail first
        val conversations = component.conversationRepository
            .searchConversationByContact(component.account, contact)
            .sortedByDescending { it.dateMs }
        val files = conversations.flatMap { conversation ->
            component.attachmentRepository.getAttachmentList(conversation.id.rawId)
                .filterNot { it.isInline }
                .map { attachment ->
                    AttachmentUiData(
                        id = attachment.id,
                        name = attachment.fileName.orEmpty(),
                        size = attachment.size,
                        mimeType = attachment.mimeType,
                        contentUri = attachment.contentUri,
                        flags = attachment.flags,
                        emailId = conversation.id.rawId,
                        attachmentSource = AttachmentSource.Original,
                        date = conversation.dateMs,
                        sender = conversation.fromAddress,
                    )
                }
        }
        component._viewData.emit(files)
        component._isLoading.emit(false)
    }
}
