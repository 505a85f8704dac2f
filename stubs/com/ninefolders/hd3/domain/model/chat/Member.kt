// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class Member(
    val emailAddress: String,
    val displayName: String? = null,
)
