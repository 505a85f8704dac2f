// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.eventbus): the members this program calls.
package com.ninefolders.hd3.domain.model.eventbus

data class SyncErrorItem(
    val errorType: SyncErrorType,
    val mailboxKey: Long = -1L,
    val message: String? = null,
)
