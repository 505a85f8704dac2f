// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity.consts): the members this program calls.
package com.ninefolders.hd3.domain.entity.consts

object MailboxType {
    const val INBOX = 0
    const val MAIL = 1
    const val PARENT = 2
    const val DRAFTS = 3
    const val OUTBOX = 4
    const val SENT = 5
    const val TRASH = 6
    const val JUNK = 7
    const val ARCHIVE = 8
    const val CALENDAR = 65
    const val CALENDAR_USER = 70
    const val CONTACTS = 66
    const val CONTACTS_USER = 71
    const val TASKS = 67
    const val NOTES = 68

    const val FOLDER_TYPE_MAIL = 1
    const val FOLDER_TYPE_CALENDAR = 2
    const val FOLDER_TYPE_CONTACTS = 3
    const val FOLDER_TYPE_TASKS = 4
    const val FOLDER_TYPE_NOTES = 5

    fun toFolderType(mailboxType: Int): Int = when (mailboxType) {
        CALENDAR, CALENDAR_USER -> FOLDER_TYPE_CALENDAR
        CONTACTS, CONTACTS_USER -> FOLDER_TYPE_CONTACTS
        TASKS -> FOLDER_TYPE_TASKS
        NOTES -> FOLDER_TYPE_NOTES
        else -> FOLDER_TYPE_MAIL
    }
}
