// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

data class InitEmailSyncStatus(
    val accountId: Long,
    val folderId: Long,
    val downloaded: Int,
    val total: Int,
) {
    val progress: Float get() = if (total <= 0) 0f else downloaded.toFloat() / total
}
