// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): moves stored messages between mailboxes.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.repository.MessageMoveRepository

class MessageMoveRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
) : MessageMoveRepository {

    /** Moves the messages into [toMailboxId] (same account only); returns how many moved. */
    fun moveMessages(messageIds: List<Long>, toMailboxId: Long): Int {
        val target = MailStore.mailboxes[toMailboxId] ?: return 0
        var moved = 0
        for (id in messageIds) {
            val message = MailStore.messages[id] ?: continue
            if (message.accountKey != target.accountKey || message.mailboxKey == toMailboxId) continue
            // An IMAP message moves on its server first, and keeps its UID there so that a move back (undo) reaches the server.
            val movedUid = ImapService.current?.let { engine -> runCatching { engine.moveMessage(message.accountKey, message, target) }.onFailure { it.printStackTrace() }.getOrNull() }
            message.mailboxKey = toMailboxId
            message.serverId = movedUid
            moved++
        }
        return moved
    }
}
