// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.gigapod): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.gigapod

data class GigapodFileInfo(
    val fileId: String,
    val name: String,
    val size: Long,
    val updatedAt: Long = 0L,
)
