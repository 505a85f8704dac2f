// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

fun toName(displayName: String?, emailAddress: String?): String =
    displayName?.takeIf { it.isNotBlank() } ?: emailAddress?.substringBefore("@").orEmpty()

@JvmName("toNameOf")
fun String?.toName(emailAddress: String?): String = toName(this, emailAddress)
