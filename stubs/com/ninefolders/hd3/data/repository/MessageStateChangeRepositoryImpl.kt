// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): read, flag and delete changes of stored messages.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.repository.MessageMoveRepository
import com.ninefolders.hd3.domain.repository.MessageStateChangeRepository

class MessageStateChangeRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val messageMoveRepository: MessageMoveRepository,
) : MessageStateChangeRepository {

    fun markAsRead(messageIds: List<Long>, read: Boolean): Int =
        messageIds.mapNotNull { MailStore.messages[it] }.filter { it.flagRead != read }.onEach { it.flagRead = read }.size

    fun markAsFavorite(messageIds: List<Long>, favorite: Boolean): Int =
        messageIds.mapNotNull { MailStore.messages[it] }.filter { it.flagFavorite != favorite }.onEach { it.flagFavorite = favorite }.size

    /** Moves the messages to their account's trash; those already there are removed. */
    fun delete(messageIds: List<Long>): Int {
        var count = 0
        for (message in messageIds.mapNotNull { MailStore.messages[it] }) {
            val trash = MailStore.mailboxOfType(message.accountKey, MailboxType.TRASH)
            if (trash == null || message.mailboxKey == trash.id) {
                MailStore.removeMessage(message.id)
                count++
            } else {
                count += (messageMoveRepository as? MessageMoveRepositoryImpl)?.moveMessages(listOf(message.id), trash.id) ?: 0
            }
        }
        return count
    }
}
