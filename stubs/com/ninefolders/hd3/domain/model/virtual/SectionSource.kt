// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** What the mail list needs from an item to sort it into sections. */
interface SectionSource {
    val size: Long
    val dateMs: Long

    fun getSenderKey(recipientsDisplay: Boolean): String?
    fun getSenderName(recipientsDisplay: Boolean): String?
}
