// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.FocusedInboxManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.FocusedInbox

interface FocusedInboxManager {
    suspend fun checkAccountSupport(): Boolean
    fun isShowUi(): Boolean
    suspend fun changeSenderClassification(sender: String, focusedInbox: FocusedInbox): Boolean
}
