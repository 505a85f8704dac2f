// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.UiFolderType): folder types as the UI numbers them.
package com.ninefolders.hd3.domain.status

object UiFolderType {
    const val INBOX = 0
    const val DRAFTS = 1
    const val OUTBOX = 2
    const val SENT = 3
    const val TRASH = 4
    const val JUNK = 5
    const val ARCHIVE = 6
    const val NORMAL = 7
    const val ALL_MAIL = 8
    const val UNREAD = 9
    const val FLAGGED = 10
    const val STARRED = 11
    const val SEARCH = 12

    private val toMailbox = mapOf(INBOX to 0, DRAFTS to 3, OUTBOX to 4, SENT to 5, TRASH to 6, JUNK to 7, ARCHIVE to 8, NORMAL to 1)

    fun isVirtualType(type: Int): Boolean = type == ALL_MAIL || type == UNREAD || type == FLAGGED || type == STARRED || type == SEARCH

    fun toMailboxType(type: Int): Int = toMailbox[type] ?: 1
}
