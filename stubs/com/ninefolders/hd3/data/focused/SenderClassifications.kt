// Stand-in for the maker's core library (com.ninefolders.hd3.data.focused): the focused-inbox class chosen per sender, kept in memory.
package com.ninefolders.hd3.data.focused

import com.ninefolders.hd3.domain.model.FocusedInbox
import java.util.concurrent.ConcurrentHashMap

object SenderClassifications {
    private val byAccount = ConcurrentHashMap<Long, ConcurrentHashMap<String, FocusedInbox>>()

    fun set(accountId: Long, sender: String, focusedInbox: FocusedInbox): Boolean {
        val address = sender.trim().lowercase()
        if (address.isEmpty()) return false
        byAccount.getOrPut(accountId) { ConcurrentHashMap() }[address] = focusedInbox
        return true
    }

    fun get(accountId: Long, sender: String): FocusedInbox? = byAccount[accountId]?.get(sender.trim().lowercase())
}
