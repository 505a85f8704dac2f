// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

data class OnlineMeetingResult(
    val accountId: Long,
    val code: String,
    val uri: String,
    val localCode: String,
    val password: String?,
    val dateTime: Long?,
)
