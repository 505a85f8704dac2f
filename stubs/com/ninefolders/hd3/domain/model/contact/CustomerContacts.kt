// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

object CustomerContacts {
    /** One entry of a customer contact's change history. */
    data class History(
        val id: Long,
        val action: String,
        val description: String? = null,
        val creator: String? = null,
        val createdAt: Long = 0L,
    )
}
