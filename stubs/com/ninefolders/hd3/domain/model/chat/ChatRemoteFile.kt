// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatRemoteFile(
    val key: String,
    val name: String,
    val contentType: String? = null,
    val size: Long = 0L,
    val dimension: String? = null,
    val createdAt: Long = 0L,
)
