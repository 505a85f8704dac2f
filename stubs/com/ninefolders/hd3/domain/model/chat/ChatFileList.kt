// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatFileList(
    val files: List<ChatRemoteFile>? = null,
) {
    val isEmpty: Boolean
        get() = files.isNullOrEmpty()
}
