// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Email(
    val name: String?,
    val email: String,
)

@Serializable
data class Emails(
    val emails: List<Email> = emptyList(),
)
