// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.noInboxManager): the focused-inbox manager of an account that has none.
package com.ninefolders.hd3.domain.manager

val noInboxManager: FocusedInboxManager = object : FocusedInboxManager {
    override suspend fun checkAccountSupport(): Boolean = false
    override fun isShowUi(): Boolean = false
    override suspend fun changeSenderClassification(sender: String, focusedInbox: com.ninefolders.hd3.domain.model.FocusedInbox): Boolean = false
}
