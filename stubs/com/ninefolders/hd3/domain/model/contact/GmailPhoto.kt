// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

/** A contact photo downloaded from Google: the contact's id, the image bytes and where they came from. */
class GmailPhoto(
    val contactId: Long,
    val data: ByteArray,
    val url: String,
)
