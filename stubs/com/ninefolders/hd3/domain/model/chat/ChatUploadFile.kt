// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

import android.net.Uri

data class ChatUploadFile(
    val chatRoomId: Long,
    val fileName: String,
    val fileUri: Uri,
    val contentType: String,
    val dimension: String? = null,
    val rename: String? = null,
) {
    val uploadName: String
        get() = rename ?: fileName
}
