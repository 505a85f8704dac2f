// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.StringManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

interface StringManager {
    fun getString(stringId: StringResId): String
    suspend fun getStringAsync(stringId: StringResId): String
    fun getQuantityText(stringId: StringPluralsId, size: Int): String
    fun buildEventDate(dtStart: Long, dtEnd: Long, allDay: Boolean, rrule: String?): String
    fun proposeEventDate(senderName: String, dtStart: Long, dtEnd: Long): String
    fun getEncryptionSnippetString(smimeCertificateInstalled: Boolean): String
    suspend fun getFolderDisplayNameByMailboxType(mailboxType: Int, inboxType: Int, mailboxName: String): String?
    suspend fun getFolderDisplayName(folderType: Int, inboxType: Int, mailboxName: String): String?
    fun formatSize(totalSize: Long): String
    fun getMailboxName(type: Int): String
    fun getFolderName(type: Int): String = getMailboxName(type)
    fun getMessageDecodeErrorString(): String
    fun getEncryptedString(): String
    fun getFolderNameId(mailboxType: Int, displayName: String): String
    fun chatMessageToText(html: String): String
}
