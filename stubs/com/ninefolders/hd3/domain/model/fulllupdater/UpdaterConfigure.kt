// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.fulllupdater): the members this program calls.
package com.ninefolders.hd3.domain.model.fulllupdater

data class UpdaterConfigure(
    val useAttachmentMimeType: Boolean = false,
    val protocolVersion: Double = 0.0,
    val useDraft: Boolean = false,
    val bodyTruncationSize: Int = 0,
)
