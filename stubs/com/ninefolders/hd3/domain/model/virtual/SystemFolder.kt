// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.StringManager

/**
 * A folder an account uses for one system role, [type] being the role
 * (5 sent, 6 trash, 7 junk, 13 archive, as the mailbox settings keep them).
 */
data class SystemFolder(
    val id: Long,
    val type: Int,
    val name: String,
) {
    companion object {
        fun create(stringManager: StringManager, mailbox: MailboxEntity, type: Int): SystemFolder =
            SystemFolder(
                id = mailbox.id,
                type = type,
                name = mailbox.displayName ?: stringManager.getFolderName(mailbox.type),
            )
    }
}
