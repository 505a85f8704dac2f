// Stand-in for the maker's core library (com.ninefolders.hd3.data.focused): the priority inbox of a personal (IMAP, Gmail) account, sender choices kept locally.
package com.ninefolders.hd3.data.focused

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.FocusedInboxManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.FocusedInbox

class PriorityFocusedInboxManager(
    private val context: Context,
    private val account: AccountEntity,
    private val nfalManager: NFALManager,
    private val factory: DomainFactory,
) : FocusedInboxManager {
    @Volatile
    private var supported = false

    override suspend fun checkAccountSupport(): Boolean {
        supported = account.isPersonalProtocolType && nfalManager.isActive()
        return supported
    }

    override fun isShowUi(): Boolean = supported

    override suspend fun changeSenderClassification(sender: String, focusedInbox: FocusedInbox): Boolean =
        supported && focusedInbox != FocusedInbox.All && focusedInbox != FocusedInbox.Settings &&
            SenderClassifications.set(account.id, sender, focusedInbox)
}
