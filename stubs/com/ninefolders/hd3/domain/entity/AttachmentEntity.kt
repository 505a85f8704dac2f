// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

open class AttachmentEntity(
    var id: Long = -1L,
    var accountKey: Long = -1L,
    var messageKey: Long = -1L,
    var eventKey: Long = -1L,
    var fileName: String? = null,
    var mimeType: String? = null,
    var size: Long = 0L,
    var contentId: String? = null,
    var contentUri: String? = null,
    var location: String? = null,
    var flags: Int = 0,
    var uiState: Int = 0,
    var uiDownloadedSize: Long = 0L,
) {
    val isInline: Boolean get() = (flags and FLAG_INLINE) != 0

    val isDownloaded: Boolean get() = contentUri != null && uiState == STATE_SAVED

    override fun toString(): String = "AttachmentEntity(id=$id, messageKey=$messageKey, fileName=$fileName, size=$size, contentUri=$contentUri)"

    companion object {
        const val FLAG_INLINE = 0x01
        const val STATE_NOT_SAVED = 0
        const val STATE_DOWNLOADING = 2
        const val STATE_SAVED = 3
        const val STATE_FAILED = 1
    }
}

fun AttachmentEntity.toAttachment(
    @Suppress("UNUSED_PARAMETER") repository: com.ninefolders.hd3.domain.repository.AttachmentRepository,
): com.ninefolders.hd3.domain.model.virtual.Attachment =
    com.ninefolders.hd3.domain.model.virtual.Attachment(
        id = id,
        name = fileName,
        size = size,
        mimeType = mimeType,
        contentUri = contentUri,
        contentId = contentId,
        location = location,
        flags = flags,
        emailId = messageKey,
        accountKey = accountKey,
    )
