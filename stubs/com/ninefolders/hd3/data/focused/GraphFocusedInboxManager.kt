// Stand-in for the maker's core library (com.ninefolders.hd3.data.focused): the focused inbox of an Exchange account (no Graph server here: the choices stay local).
package com.ninefolders.hd3.data.focused

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.FocusedInboxManager
import com.ninefolders.hd3.domain.manager.GraphManager
import com.ninefolders.hd3.domain.model.FocusedInbox

class GraphFocusedInboxManager(
    private val context: Context,
    private val account: AccountEntity,
    private val graphManager: GraphManager,
    private val factory: DomainFactory,
) : FocusedInboxManager {
    @Volatile
    private var supported = false

    override suspend fun checkAccountSupport(): Boolean {
        supported = account.isExchangeProtocolType && account.isOffice365Server(account.hostAuthRecv)
        return supported
    }

    override fun isShowUi(): Boolean = supported

    override suspend fun changeSenderClassification(sender: String, focusedInbox: FocusedInbox): Boolean =
        supported && focusedInbox in setOf(FocusedInbox.Focused, FocusedInbox.Other) && SenderClassifications.set(account.id, sender, focusedInbox)
}
