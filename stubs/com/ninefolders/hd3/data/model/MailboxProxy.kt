// Stand-in for the maker's core library (com.ninefolders.hd3.data.model.MailboxProxy): the sync request for a set of folders.
package com.ninefolders.hd3.data.model

import android.os.Bundle

object MailboxProxy {
    const val EXTRA_MAILBOX_IDS = "__mailboxIds__"
    const val EXTRA_MAILBOX_COUNT = "__mailboxCount__"

    /** A sync request naming [mailboxIds]. */
    fun createSyncBundle(mailboxIds: List<Long>): Bundle = Bundle().also {
        it.putLongArray(EXTRA_MAILBOX_IDS, mailboxIds.toLongArray())
        it.putInt(EXTRA_MAILBOX_COUNT, mailboxIds.size)
        mailboxIds.forEachIndexed { i, id -> it.putLong("__mailboxId__$i", id) }
    }

    fun createSyncBundle(mailboxId: Long): Bundle = createSyncBundle(listOf(mailboxId))
}
