// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

data class FileMeta(
    val name: String,
    val path: String,
    val size: Long = 0L,
    val mimeType: String? = null,
)
