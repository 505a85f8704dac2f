// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the attachments of messages and events, kept in memory.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.nfm.NFMCypher

class AttachmentRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val fileManager: FileManager,
    private val cypher: NFMCypher,
    private val appChangeNotifier: AppChangeNotifier,
    private val factory: DomainFactory,
) : AttachmentRepository {

    override fun getAttachment(attachmentId: Long): AttachmentEntity? = MailStore.attachments[attachmentId]

    override fun getAttachmentList(messageId: Long): List<AttachmentEntity> = MailStore.attachmentsOf(messageId)

    override fun getAttachmentWithEventId(eventId: Long, isOnline: Boolean): List<AttachmentEntity> =
        MailStore.attachments.values.filter { it.eventKey == eventId && it.messageKey <= 0 }.sortedBy { it.id }

    override fun findAttachmentListByFlags(flags: Int): List<AttachmentEntity> =
        MailStore.attachments.values.filter { (it.flags and flags) != 0 }.sortedBy { it.id }

    override fun updateUiState(attachment: AttachmentEntity, uiState: Int) {
        attachment.uiState = uiState
        MailStore.attachments[attachment.id]?.uiState = uiState
    }

    fun saveAttachment(attachment: AttachmentEntity): AttachmentEntity = MailStore.addAttachment(attachment)

    fun deleteAttachment(attachmentId: Long) {
        MailStore.attachments.remove(attachmentId)
    }
}
