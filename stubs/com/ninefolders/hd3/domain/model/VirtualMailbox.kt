// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

object VirtualMailbox {
    const val COMBINED_ACCOUNT_ID: Long = 0x1000000000L
    private const val VIRTUAL_MAILBOX_MASK: Long = 0x1000000000L

    fun isCombinedAccountId(accountId: Long): Boolean = accountId == COMBINED_ACCOUNT_ID

    fun combinedMailboxIdToLong(mailboxType: Int): Long = VIRTUAL_MAILBOX_MASK or (mailboxType.toLong() and 0xffff)

    fun isVirtualMailbox(mailboxId: Long): Boolean = mailboxId > 0 && (mailboxId and VIRTUAL_MAILBOX_MASK) != 0L

    fun isCombinedMailbox(mailboxId: Long): Boolean = isVirtualMailbox(mailboxId)

    fun getVirtualMailboxType(mailboxId: Long): Int = (mailboxId and 0xffff).toInt()
}
