// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class FocusedInbox(val value: Int) {
    All(0),
    Focused(1),
    Other(2),
    InboxImportant(3),
    InboxOther(4),
    InboxNews(5),
    InboxCompany(6),
    Settings(7),
    GmailDefault(8),
    GmailPromotions(9),
    GmailUpdates(10),
    GmailSocial(11),
    GmailForums(12);

    fun isGmail(): Boolean = this in GMAIL_TABS

    /** Gmail tabs keep their sync state under their own key, derived from the inbox and the tab. */
    fun toMailboxKey(folderId: Long, accountId: Long): Long =
        if (isGmail()) (accountId shl 40) or (folderId shl 8) or value.toLong() else folderId

    companion object {
        fun of(value: Int): FocusedInbox = entries.firstOrNull { it.value == value } ?: All
        private val GMAIL_TABS = setOf(GmailDefault, GmailPromotions, GmailUpdates, GmailSocial, GmailForums)
    }
}
