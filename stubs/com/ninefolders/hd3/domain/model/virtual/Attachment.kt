// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.status.ui.AttachmentSource

/** A mail attachment; [contentUri] points at its content once downloaded or picked. The callers name the MIME type mimeType, contentType or type; [uiState] 2 marks a download in progress. */
data class Attachment(
    var id: Long = -1L,
    var name: String? = null,
    var size: Long = 0L,
    var mimeType: String? = null,
    var contentType: String? = mimeType,
    var contentUri: String? = null,
    var uiState: Int = 0,
    var contentCopyUri: String? = null,
    var contentId: String? = null,
    var location: String? = null,
    var flags: Int = 0,
    var emailId: Long = -1L,
    var accountKey: Long = -1L,
    var attachmentSource: AttachmentSource = AttachmentSource.User,
    var chatRoom: String? = null,
    var type: String? = null,
    var cacheContentUri: String? = null,
    var originId: String? = null,
) {
    init {
        if (mimeType == null) mimeType = contentType ?: type
        if (contentType == null) contentType = mimeType
        if (type == null) type = mimeType
    }

    val fileName: String get() = name.orEmpty()

    val isInline: Boolean get() = !contentId.isNullOrBlank() || (flags and FLAG_INLINE) != 0

    val isEml: Boolean
        get() = mimeType.equals("message/rfc822", ignoreCase = true) ||
            name?.endsWith(".eml", ignoreCase = true) == true

    companion object {
        const val FLAG_INLINE = 0x1
    }
}
