// Stand-in for the maker's core library (com.ninefolders.hd3.domain.preference): per-account and chat preferences.
package com.ninefolders.hd3.domain.preference

import com.ninefolders.hd3.domain.model.Emails

interface AccountPreference {
    var replyTo: String
    var alwaysCc: Emails
    var alwaysBcc: Emails
    val recentMoveFolders: List<Long>
    fun addRecentMoveFolders(folderId: Long)
    var categoryExpanded: Boolean
    fun isGmailInboxCategories(): Boolean
    fun getGmailInboxCategoriesOptions(): Int
    fun setGmailInboxCategories(use: Boolean)
    fun setGmailInboxCategoriesOptions(options: Int)
}

interface ChatPreference {
    var useFavoriteFolder: Boolean
}
