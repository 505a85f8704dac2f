// Stand-in for the maker's core library (com.ninefolders.hd3.domain.notification): new-mail notification bookkeeping, kept in memory.
package com.ninefolders.hd3.domain.notification

interface NotificationStore {
    fun put(key: String, messageIds: List<Long>)
    fun get(key: String): List<Long>
    fun remove(key: String)
}
