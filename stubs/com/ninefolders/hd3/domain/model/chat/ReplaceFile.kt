// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

import android.net.Uri

data class ReplaceFile(
    val fileName: String,
    val targetKey: String,
    val fileUri: Uri,
    val fileSize: Long,
)
