// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** A mail/contact category (a Gmail label when [mailboxKey] is set). */
data class Category(
    val id: Long = 0L,
    val name: String? = null,
    val color: Int = 0,
    val textColor: Int = 0,
    val uid: Long = 0L,
    val cid: String? = null,
    val syncId: String? = null,
    val mailboxKey: Long? = null,
    val folderType: Int = 0,
) {
    fun toFolderType(): Int = folderType
}
