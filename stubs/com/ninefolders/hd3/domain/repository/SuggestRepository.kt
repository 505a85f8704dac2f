// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

data class SuggestContact(
    val emailAddress: String?,
    val personal: String?,
)

interface SuggestRepository {
    fun searchEmail(emailAddress: String): List<SuggestContact>
    fun addContact(emailAddress: String, personal: String?)
}
