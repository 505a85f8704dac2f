// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.status.ui.AttachmentSource

data class AttachmentUiData(
    val id: Long,
    val name: String,
    val size: Long,
    val mimeType: String?,
    val contentUri: String?,
    val flags: Int,
    val emailId: Long,
    val attachmentSource: AttachmentSource,
    val date: Long = 0L,
    val sender: String? = null,
)
