// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** The From a mail is sent as: the account itself or one of its aliases ([isCustomFrom]). */
data class ReplyFromAccount(
    val account: Account,
    val address: String,
    val name: String?,
    val isCustomFrom: Boolean = false,
)
