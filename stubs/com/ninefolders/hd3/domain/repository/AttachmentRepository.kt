// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.AttachmentEntity

interface AttachmentRepository {
    fun getAttachment(attachmentId: Long): AttachmentEntity?
    fun getAttachmentList(messageId: Long): List<AttachmentEntity>
    fun getAttachmentWithEventId(eventId: Long, isOnline: Boolean): List<AttachmentEntity>
    fun findAttachmentListByFlags(flags: Int): List<AttachmentEntity>
    fun updateUiState(attachment: AttachmentEntity, uiState: Int)
}
