// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): IMAP work on one mailbox of an account, through the IMAP engine.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.IMAPManager
import com.ninefolders.hd3.domain.platform.Store

class IMAPManagerImpl(
    private val context: Context,
    private val factory: DomainFactory,
    private val account: AccountEntity,
    private val mailbox: MailboxEntity,
    private val store: Store,
) : IMAPManager {
    private val engine: ImapService
        get() = factory.getOrCreateEngine("imap") as ImapService

    /** Syncs the mailbox's messages; returns the new message count. */
    fun sync(): Int = engine.syncMailbox(account, mailbox)

    /** Loads again the whole content of the mailbox's partly loaded messages. */
    fun fetchPartialMessages(): Int {
        val partial = MailStore.messagesIn(mailbox.id).filter { (it.flags and MailStore.FLAG_LOADED_PARTIAL) != 0 }
        return partial.count { engine.fetchMessage(account, it) }
    }

    fun messageCount(): Int = MailStore.messagesIn(mailbox.id).size
}
