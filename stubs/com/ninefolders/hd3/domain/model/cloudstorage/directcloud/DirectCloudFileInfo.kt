// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

data class DirectCloudFileInfo(
    val fileSeq: String,
    val name: String,
    val size: Long,
    val extension: String? = null,
    val updatedAt: Long = 0L,
)
